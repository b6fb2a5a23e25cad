// Backend replacement: in-memory stand-in for the app's server, bidding area.
package backend;

class BiddingApi {
	static void register(Backend b) {
	}
}
