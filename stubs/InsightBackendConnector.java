/*
 * Stand-in for the server-side class InsightBackendConnector of the Insight collection server,
 * which the client names only for its default locale (InsightSmartClientResults.iscrLocale).
 */
import java.util.Locale;

public class InsightBackendConnector {

	//the locale of results that carry no other: US English
	public static Locale DEFAULT_LOCALE = Locale.US;
}
