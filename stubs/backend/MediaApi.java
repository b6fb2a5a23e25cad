// Backend replacement: in-memory stand-in for the app's server, media area.
package backend;

class MediaApi {
	static void register(Backend b) {
	}
}
