package esa.opensf.osfi.xmlutils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.Validator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomUtils {

	private DomUtils() {
		// Prevent instances.
	}


	
	// ************** VALIDATION FUNCTIONS **************
	
	public static boolean validateAgainst (Node node, String schemaPath) {
		// A null path fails immediately; only validateAgainstInternalSchema passes null on
		// purpose.
		return doValidate (new DOMSource (node), new File (Objects.requireNonNull (schemaPath, "External schema path cannot be null.")));
	}
	
	public static boolean validateAgainstInternalSchema (Node node) {
		// The node's base URI lets a relative schema hint resolve against the document's folder.
		return doValidate (new DOMSource (node, node.getBaseURI()), null);
	}
	
	private static boolean doValidate (Source source, File schemaFile) {
		
		Schema schema;
		try {
			schema = XmlFiles.loadSchema (schemaFile, XmlFiles.W3C_NS_URI_XSD10);
		} catch (SAXException e) {
			// A schema that cannot be loaded throws instead of returning false, so callers can
			// tell bad schemas from invalid documents.
			throw new IllegalArgumentException ("Could not load schema", e);
		}
		
		Validator validator = schema.newValidator();
		// Severities: 20 = warning, 30 = error, 40 = fatal error
		SaxEventCapturer capturer = new SaxEventCapturer (20, 40);
		validator.setErrorHandler (capturer);
		
		try {
			validator.validate (source);
			
			// Warnings are captured but never make validation fail; only errors (30) and fatal
			// errors (40) do.
			return !capturer.events.stream().anyMatch (ev -> ev.severity >= 30);
		} catch (Exception e) {
			// Any exception during validation, including parser aborts, yields false rather than
			// propagating.
			return false;
		}
	}

	// ************** HELPERS **************

	/**
	 * Get all child elements inside the specified Element, with the specified tag (or all of them if the tag is null). 
	 *
	 *@param src The DOM Element src to search children
	 *@param tag The name of the children element (for instance, "Reference"). 
	 *           When the tag is null, this function will return all children of the specified element.
	 *
	 *@return Every child Element found with the specified name, in the order they appear.
	 */
	 public static List <Element> getChildElements (Node src, String tag) {
		 List <Element> children = new ArrayList<Element>();

		 NodeList nl = src.getChildNodes ();
		 for (int i = 0; i < nl.getLength (); ++i) {
			 Node n = nl.item (i);
			 // The tag is compared with getNodeName, which includes any namespace prefix. Only
			 // direct children are returned, and text and comment nodes are skipped.
			 if (n instanceof Element  &&  (tag == null || tag.equals (n.getNodeName())))
				 children.add ((Element) n);
		 }

		 return children;
	 }
}
