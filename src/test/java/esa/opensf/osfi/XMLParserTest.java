/*
 * Exercises the XMLParser static helpers against fixture files under DIR: reading with no schema,
 * with an external schema or with the document's own schema, validating documents already parsed,
 * and listing child elements. DIR is a relative path, so it resolves against the working directory
 * and the tests expect to run from the project root. Failures are checked through both the
 * exception type and the message text, which fixes the message format that callers see.
 */
package esa.opensf.osfi;

import static org.junit.Assert.*;

import esa.opensf.osfi.xmlutils.XmlParseException;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressWarnings ("deprecation")
public class XMLParserTest {
	
	static final String DIR = "src/test/resources/";
	
	@Test
	public void readsWithoutSchema() throws Exception {
		assertEquals ("list", XMLParser.read (DIR + "valid.xml").getDocumentElement().getNodeName());
		// No validation: the invalid file loads with a null schema path.
		assertNotNull (XMLParser.read (DIR + "invalid.xml", null));
	}
	
	// A file that is not well formed must throw, even though no schema is involved.
	@Test
	public void malformedFileThrowsWithPlaceAndMessageOnce() throws Exception {
		try {
			XMLParser.read (DIR + "malformed.xml");
			fail();
		} catch (XMLParser.ParseException e) {
			// The parser's own exception type must also be an XmlParseException, so either catch
			// clause in a caller handles it.
			assertTrue (e instanceof XmlParseException);
			String msg = e.getMessage();
			assertTrue (msg, msg.startsWith ("Error parsing file \"" + DIR + "malformed.xml\": OSFI::XMLParser. At file \""));
			assertTrue (msg, msg.contains ("malformed.xml\", line 2, column 11. Message: "));
			// Equal first and last positions mean "Message:" occurs exactly once, so the parser's
			// error text is not repeated.
			assertEquals (msg, msg.indexOf ("Message:"), msg.lastIndexOf ("Message:"));
			assertNotNull (e.getCause());
		}
	}
	
	@Test
	public void readsWithExternalSchema() throws Exception {
		assertNotNull (XMLParser.read (DIR + "valid.xml", DIR + "schema.xsd"));
		try {
			XMLParser.read (DIR + "invalid.xml", DIR + "schema.xsd");
			fail();
		} catch (XmlParseException e) {
			assertTrue (e.getMessage(), e.getMessage().contains ("line 2, column 18. Message: cvc-datatype-valid"));
		}
	}
	
	@Test
	public void emptyOrMissingSchemaPathUsesDocumentSchema() throws Exception {
		assertNotNull (XMLParser.read (DIR + "valid.xml", ""));
		// Both an empty path and a path to a schema file that does not exist must still reject
		// invalid.xml, which shows the document's own schema is applied.
		for (String schemaPath : new String[] { "", DIR + "none.xsd" }) {
			try {
				XMLParser.read (DIR + "invalid.xml", schemaPath);
				fail (schemaPath);
			} catch (XmlParseException e) {
				assertTrue (e.getMessage(), e.getMessage().contains ("cvc-datatype-valid"));
			}
		}
	}
	
	@Test
	public void validatesNodes() throws Exception {
		Document valid = XMLParser.read (DIR + "valid.xml");
		Document invalid = XMLParser.read (DIR + "invalid.xml");
		assertTrue (XMLParser.validateAgainst (valid, DIR + "schema.xsd"));
		assertFalse (XMLParser.validateAgainst (invalid, DIR + "schema.xsd"));
		assertTrue (XMLParser.validateAgainstInternalSchema (valid));
		assertFalse (XMLParser.validateAgainstInternalSchema (invalid));
	}
	
	// A schema path that cannot be loaded must throw rather than make validateAgainst return
	// false.
	@Test (expected = IllegalArgumentException.class)
	public void unloadableSchemaThrows() throws Exception {
		XMLParser.validateAgainst (XMLParser.read (DIR + "valid.xml"), DIR + "malformed.xml");
	}
	
	@Test
	public void listsChildElements() throws Exception {
		Element root = XMLParser.read (DIR + "valid.xml").getDocumentElement();
		List<Element> items = XMLParser.getChildElements (root, "item");
		// Filtering by name keeps only the item elements, in document order.
		assertEquals ("[1, 2]", items.stream().map (Element::getTextContent).collect (Collectors.toList()).toString());
		// A null name returns every element child, three here.
		assertEquals (3, XMLParser.getChildElements (root, null).size());
	}
}
