package esa.opensf.osfi;

import esa.opensf.osfi.xmlutils.DomUtils;
import esa.opensf.osfi.xmlutils.XmlFiles;
import esa.opensf.osfi.xmlutils.XmlParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class contains static methods to access and interact with XML.<br>
 * 
 * The most important ones:<br>
 * {@link #read(String)}: Loads and parses an XML file and returns the document.<br>
 * {@link #read(String, String)}: Loads and parses an XML file and returns the document, validating it against an external schema file.<br>
 *
 */
@Deprecated
public class XMLParser {

	@Deprecated
	public static class ParseException extends Exception {
		public ParseException (String filePath, String details, Exception rootCause) {
			// For example, path a.xml and details "bad tag" give: Error parsing file "a.xml": bad
			// tag.
			super (String.format ("Error parsing file \"%s\": %s", filePath, details), rootCause);
		}
	}
	
	/**
	 * Parse a file validating against a schema.
	 * If the schema path is empty or does not name a file, the schema referenced by the document is used.
	 *
	 * @param fileName The name of the file to parse
	 * @param schemaPath The path of the schema file, or null to skip validation
	 *
	 * @return The resulting tree node 
	 * 
	 * @throws FileNotFoundException if the file specified does not exist or is not readable.
	 * @throws XmlParseException if any parsing error is thrown.
	 */
	public static Document read (String fileName, String schemaPath) throws FileNotFoundException, XmlParseException {
		File xmlFile = new File (fileName);
		
		// A null schema path skips validation entirely.
		if (schemaPath == null) {
			return XmlFiles.load (xmlFile).unwrap();
		}

		File schemaFile = new File (schemaPath);
		// An empty path, or one that is not a regular file, becomes a null schema file, so the
		// schema referenced by the document itself is used instead of skipping validation.
		if ("".equals (schemaPath) || !schemaFile.isFile())
			schemaFile = null;
		
		// Validation uses XSD 1.0, with warningsAreErrors passed as true.
		return XmlFiles.loadAndValidate (xmlFile, schemaFile, XmlFiles.W3C_NS_URI_XSD10, true).unwrap();
	}
	
	/**
	 * Parse a file without any validation.
	 *
	 * @param fileName The name of the file to parse
	 *
	 * @return The resulting tree node 
	 * 
	 * @throws FileNotFoundException if the file specified does not exist or is not readable.
	 * @throws XmlParseException if any parsing error is thrown.
	 */
	public static Document read (String fileName) throws FileNotFoundException, XmlParseException {
		return XmlFiles.load (new File (fileName)).unwrap();
	}
	
	public static boolean validateAgainst (Node node, String schemaPath) {
		return DomUtils.validateAgainst (node, schemaPath);
	}
	
	public static boolean validateAgainstInternalSchema (Node node) {
		return DomUtils.validateAgainstInternalSchema (node);
	}
	
	public static List<Element> getChildElements (Node src, String tag) {
		return DomUtils.getChildElements (src, tag);
	}
}
