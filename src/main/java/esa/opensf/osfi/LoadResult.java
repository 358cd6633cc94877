package esa.opensf.osfi;

import esa.opensf.osfi.xmlutils.XmlParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * The outcome of loading or validating one file: the value on success, or the messages and the
 * root cause of the failure.
 *
 * @param <T> The type of the loaded value
 */
public class LoadResult<T> {
	
	private final File file;
	private final T value;
	private final boolean failed;
	private final String details;
	private final Exception rootCause;
	
	private LoadResult (File file, T value, boolean failed, String details, Exception rootCause) {
		this.file = file;
		this.value = value;
		this.failed = failed;
		this.details = details;
		this.rootCause = rootCause;
	}
	
	/**
	 * @return The loaded value (null for a validation without value).
	 * 
	 * @throws XmlParseException if the load failed, with the captured messages as details.
	 */
	public T unwrap() throws XmlParseException {
		if (failed)
			throw new XmlParseException (file.toString(), details, rootCause);
		return value;
	}
	
	/**
	 * Captures the events reported while a file is processed and turns them into a LoadResult.
	 *
	 * @param <E> The type of the event data
	 */
	public static abstract class Builder<E> {
		
		public static class Event {
			public final int severity;
			public final String message;
			
			Event (int severity, String message) {
				this.severity = severity;
				this.message = message;
			}
		}
		
		/** The captured events, in the order they were reported. */
		public final List<Event> events = new ArrayList<Event>();
		
		private final Class<E> dataClass;
		private final int minSeverity;
		private final int failSeverity;
		private final Consumer<String> listener;
		
		/**
		 * @param dataClass The class of the event data, to recognise a root cause that is also an event
		 * @param minSeverity Events below this severity are not captured
		 * @param failSeverity Any captured event of this severity or above makes the result fail
		 * @param listener Also receives each captured message, or null
		 */
		public Builder (Class<E> dataClass, int minSeverity, int failSeverity, Consumer<String> listener) {
			this.dataClass = dataClass;
			this.minSeverity = minSeverity;
			this.failSeverity = failSeverity;
			this.listener = listener;
		}
		
		protected abstract String formatEventData (int severity, E data);
		
		protected void processEvent (int severity, E data) {
			if (severity < minSeverity)
				return;
			
			Event ev = new Event (severity, formatEventData (severity, data));
			events.add (ev);
			if (listener != null)
				listener.accept (ev.message);
		}
		
		public <T> LoadResult<T> finishWithResult (File file, T value) {
			return finish (file, value, null);
		}
		
		public <T> LoadResult<T> finishEmpty (File file, Exception cause) {
			return finish (file, null, cause);
		}
		
		private <T> LoadResult<T> finish (File file, T value, Exception cause) {
			List<String> messages = events.stream().map (ev -> ev.message).collect (Collectors.toList());
			
			if (cause != null) {
				// A parser reports a fatal error to the handler and then throws it again: its
				// message is added only when no captured event holds it already.
				String causeMessage = dataClass.isInstance (cause) ? formatEventData (40, dataClass.cast (cause)) : cause.toString();
				if (!messages.contains (causeMessage))
					messages.add (causeMessage);
			}
			
			boolean failed = cause != null || events.stream().anyMatch (ev -> ev.severity >= failSeverity);
			return new LoadResult<T> (file, value, failed, String.join ("\n", messages), cause);
		}
	}
}
