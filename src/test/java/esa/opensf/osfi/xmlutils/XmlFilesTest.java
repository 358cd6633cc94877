/*
 * Checks XmlFiles loading and validation through the LoadResult each call returns, for XSD 1.0 and
 * 1.1 schemas. Failure is read only through unwrap, so these tests cover whether a result fails,
 * not the text of its messages.
 */
package esa.opensf.osfi.xmlutils;

import static org.junit.Assert.*;

import esa.opensf.osfi.LoadResult;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;

public class XmlFilesTest {
	
	static final String DIR = "src/test/resources/";
	static final File SCHEMA = new File (DIR + "schema.xsd");
	
	/**
	 * Turns a result into a boolean: unwrap returns on success and throws XmlParseException on
	 * failure.
	 */
	static boolean ok (LoadResult<?> result) {
		try {
			result.unwrap();
			return true;
		} catch (XmlParseException e) {
			return false;
		}
	}
	
	@Test
	public void validatesFileWithoutKeepingIt() {
		assertTrue (ok (XmlFiles.validate (new File (DIR + "valid.xml"), SCHEMA, XmlFiles.W3C_NS_URI_XSD10, true)));
		assertFalse (ok (XmlFiles.validate (new File (DIR + "invalid.xml"), SCHEMA, XmlFiles.W3C_NS_URI_XSD10, true)));
		// A missing file is a failed result here, not an exception.
		assertFalse (ok (XmlFiles.validate (new File (DIR + "none.xml"), SCHEMA, XmlFiles.W3C_NS_URI_XSD10, true)));
	}
	
	/**
	 * load throws for a missing file, whereas validate reports the same case as a failed result.
	 */
	@Test (expected = FileNotFoundException.class)
	public void loadOfMissingFileThrows() throws Exception {
		XmlFiles.load (new File (DIR + "none.xml"));
	}
	
	/**
	 * With the last flag false, schema errors do not fail the load and the document is returned.
	 * With it true, the same file fails.
	 */
	@Test
	public void validationErrorsFailOnlyWhenWarningsAreErrors() throws Exception {
		File invalid = new File (DIR + "invalid.xml");
		assertNotNull (XmlFiles.loadAndValidate (invalid, SCHEMA, XmlFiles.W3C_NS_URI_XSD10, false).unwrap());
		assertFalse (ok (XmlFiles.loadAndValidate (invalid, SCHEMA, XmlFiles.W3C_NS_URI_XSD10, true)));
	}
	
	/**
	 * The XSD 1.1 namespace is needed so that schema11.xsd accepts range.xml and rejects
	 * range-reversed.xml.
	 */
	@Test
	public void validatesXsd11Assertions() {
		File schema = new File (DIR + "schema11.xsd");
		assertTrue (ok (XmlFiles.validate (new File (DIR + "range.xml"), schema, XmlFiles.W3C_NS_URI_XSD11, true)));
		assertFalse (ok (XmlFiles.validate (new File (DIR + "range-reversed.xml"), schema, XmlFiles.W3C_NS_URI_XSD11, true)));
	}
}
