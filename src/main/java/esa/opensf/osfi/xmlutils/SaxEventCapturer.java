/*
 * Turns SAX warnings, errors and fatal errors into builder events at severities 20, 30 and 40. A
 * parser or validator that uses it as its error handler can then be finished into a LoadResult
 * whose messages give the file, line and column.
 */
package esa.opensf.osfi.xmlutils;

import esa.opensf.osfi.LoadResult;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class SaxEventCapturer extends LoadResult.Builder <SAXParseException> implements ErrorHandler {
	
	public SaxEventCapturer (int minSeverity, int failSeverity) {
		super (SAXParseException.class, minSeverity, failSeverity, null);
	}

	@Override
	protected String formatEventData (int severity, SAXParseException ex) {
		String filename = ex.getSystemId();
		String msg = ex.getMessage();
		
		// A missing system ID prints as <unknown>, and a null message leaves out the Message part.
		return String.format ("OSFI::XMLParser. At file \"%s\", line %d, column %d. %s", filename != null ? filename : "<unknown>", ex.getLineNumber(), ex.getColumnNumber(), msg != null ? "Message: " + msg : "");		
	}

	@Override
	public void warning (SAXParseException ex) throws SAXException {
		processEvent (20, ex);
	}

	@Override
	public void error (SAXParseException ex) throws SAXException {
		processEvent (30, ex);
	}

	@Override
	public void fatalError (SAXParseException ex) throws SAXException {
		processEvent (40, ex);
	}
}
