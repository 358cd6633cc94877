package esa.opensf.osfi;

/**
 * This class contains only an OSFI version string.
 *
 */
class _osfi_version {
	
	/**
	 * Visible only inside this package.
	 */
	static final String OSFI_VERSION = "3.9.1";
}
