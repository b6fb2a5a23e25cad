// Backend replacement: in-memory stand-in for the app's server, funds area.
package backend;

class FundsApi {
	static void register(Backend b) {
	}
}
