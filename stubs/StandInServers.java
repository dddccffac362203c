/**
 * Stand-in start-up: starts the stand-in user server and the stand-in
 * collection server (with its HTTP file server) on this machine, then the
 * program itself, Insight, with the same arguments. Run it in 001_luna/, the
 * program's working folder.
 */
public class StandInServers {

	public static void startServers() {
		InsightUserServer.startServer();
		InsightSmartServer.startServer();
	}

	public static void main(String[] args) {
		startServers();
		Insight.main(args);
	}
}
