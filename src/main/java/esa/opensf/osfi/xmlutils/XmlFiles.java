/*
 * Loads XML files into DOM documents, or validates them, and collects parser and schema problems
 * into a LoadResult. The load and loadAndValidate overloads all pass to loadImpl. It checks that
 * the file exists, sets up a namespace-aware parser with an optional schema and a
 * SaxEventCapturer, and finishes the capturer with either the document or the caught exception.
 * validate does the same through a schema Validator and yields no document. loadSchema is shared
 * by both paths and by DomUtils.
 */
package esa.opensf.osfi.xmlutils;

import esa.opensf.osfi.LoadResult;

import java.io.File;
import java.io.FileNotFoundException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlFiles {
	
	public static final String W3C_NS_URI_XSD10 = "http://www.w3.org/2001/XMLSchema";
	public static final String W3C_NS_URI_XSD11 = "http://www.w3.org/XML/XMLSchema/v1.1";

	private XmlFiles() {
		// Prevent instantiation
	}
	
	/**
	 * A null file gives the factory's schema that takes its grammar from the hints inside the
	 * document itself. If no factory exists for the language, the lookup failure becomes an
	 * UnsupportedOperationException rather than a SAXException.
	 */
	static Schema loadSchema (File schemaFile, String schemaLanguage) throws SAXException {
		
		SchemaFactory sf;
		
		try {
			sf = SchemaFactory.newInstance (schemaLanguage);
		} catch (Exception e) {
			throw new UnsupportedOperationException ("Could not find a schema parser for validation: " + e.getMessage(), e);
		}
		
		if (schemaFile == null) {
			return sf.newSchema();
		}
		else {
			return sf.newSchema (schemaFile);
		}
	}
	
	public static LoadResult<Document> load (File xmlFile) throws FileNotFoundException {
		return loadImpl (xmlFile, null, null, true);
	}
	
	public static LoadResult<Document> load (File xmlFile, boolean warningsAreErrors) throws FileNotFoundException {
		return loadImpl (xmlFile, null, null, warningsAreErrors);
	}

	public static LoadResult<Document> loadAndValidate (File xmlFile, File schemaFile, String schemaLanguage, boolean warningsAreErrors) throws FileNotFoundException {
		return loadImpl (xmlFile, schemaFile, schemaLanguage, warningsAreErrors);
	}
	
	static LoadResult<Document> loadImpl (File xmlFile, File schemaFile, String schemaLanguage, boolean warningsAreErrors) throws FileNotFoundException {
		
		if (!xmlFile.isFile())
			throw new FileNotFoundException (xmlFile.toString());
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Severities: 20 = warning, 30 = error, 40 = fatal error
		SaxEventCapturer capturer = new SaxEventCapturer (20, warningsAreErrors ? 30 : 40);
		
		try {
			// A null language skips validation even when a schema file is given. A schema load
			// failure here is caught below like a parse failure.
			if (schemaLanguage != null)
				dbf.setSchema (loadSchema (schemaFile, schemaLanguage));
			
			dbf.setIgnoringElementContentWhitespace (true);
			dbf.setIgnoringComments (true);
			dbf.setNamespaceAware (true);
			// Do not resolve external entities
			dbf.setFeature ("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
					
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setErrorHandler (capturer);
			return capturer.finishWithResult (xmlFile, db.parse (xmlFile));
				
		} catch (Exception e) {
			// Schema, configuration and parse failures all end up in the returned result instead
			// of being thrown. Only a missing file escapes, as a FileNotFoundException.
			return capturer.finishEmpty (xmlFile, e);
		}
	}
	
	public static LoadResult<Void> validate (File xmlFile, File schemaFile, String schemaLanguage, boolean warningsAreErrors) {
		
		SaxEventCapturer capturer = new SaxEventCapturer (20, warningsAreErrors ? 30 : 40);
		
		try {
			Validator validator = loadSchema (schemaFile, schemaLanguage).newValidator();
			validator.setErrorHandler (capturer);
			
			validator.validate (new StreamSource (xmlFile));
			
			// A null exception finishes the result from the captured events alone.
			return capturer.finishEmpty (xmlFile, null);
		}
		
		catch (Exception e) {
			return capturer.finishEmpty (xmlFile, e);
		}
	}
}
