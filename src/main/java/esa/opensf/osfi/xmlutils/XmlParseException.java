/*
 * Lets xmlutils report parse failures with the same message format as XMLParser.ParseException,
 * which it extends.
 */
package esa.opensf.osfi.xmlutils;

import esa.opensf.osfi.XMLParser;

public class XmlParseException extends XMLParser.ParseException {
	private static final long serialVersionUID = 1L;
	
	public XmlParseException (String filePath, String details, Exception rootCause) {
		super (filePath, details, rootCause);
	}
}
