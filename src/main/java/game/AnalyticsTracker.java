/*
 * Holds one visitor's account id, cookie values and optional screen details, set through
 * package-level setters, and turns them into an AnalyticsRequest of named parameters. Subclasses
 * share this state, and buildRequest reads whatever was last set. Screen and colour fields left at
 * their -1 default are not sent.
 */
package game;

public abstract class AnalyticsTracker {

    // GENERAL PARAMS
    private String account;

    // COOKIE PARAMS
    private int domainHash;
    private int visitorId;

    private long firstVisit;
    private long previousVisit;
    private long currentVisit;

    private int sessionCount;

    // SYSTEM PARAMS
    private int screenWidth = -1;
    /**
     * A -1 here, in screenWidth or in colorDepth marks the value as unset, and buildRequest then
     * leaves its parameter out.
     */
    private int screenHeight = -1;
    private int colorDepth = -1;

    final void setAccount(final String account) {
        this.account = account;
    }

    final void setVisitorId(final int visitorId) {
        this.visitorId = visitorId;
    }

    final void setDomainHash(final int domainHash) {
        this.domainHash = domainHash;
    }

    final void setFirstVisit(final long firstVisit) {
        this.firstVisit = firstVisit;
    }

    final void setPreviousVisit(final long previousVisit) {
        this.previousVisit = previousVisit;
    }

    final void setCurrentVisit(final long currentVisit) { 
        this.currentVisit = currentVisit;
    }

    final void setSessionCount(final int sessionCount) {
        this.sessionCount = sessionCount;
    }

    final void setScreenWidth(final int screenWidth) {
        this.screenWidth = screenWidth;
    }

    final void setScreenHeight(final int screenHeight) {
        this.screenHeight = screenHeight;
    }

    final void setColorDepth(final int colorDepth) {
        this.colorDepth = colorDepth;
    }

    /**
     * Builds a request holding the account, cookie and system parameters.
     */
    AnalyticsRequest buildRequest() {
        AnalyticsRequest request = new AnalyticsRequest();
        request.setParam("utmac", account);

        // Joins the cookie values with dots after a URL-encoded '=' and ends with ';'. For
        // example, hash 5, visitor 7, visits 100, 200 and 300 and 2 sessions give
        // __utma%3D5.7.100.200.300.2; and values never set appear as 0.
        request.setParam("utmcc",
                new StringBuffer().append("__utma%3D")
                .append(domainHash).append(".").append(visitorId)
                .append(".").append(firstVisit).append(".")
                .append(previousVisit).append(".").append(currentVisit)
                .append(".").append(sessionCount).append(";").toString());

        // Resolution is sent only when both sides were set, as width x height, so 240 and 320 give
        // 240x320.
        if (screenHeight != -1 && screenWidth != -1) {
            // Screen Resolution
            request.setParam("utmsr", new StringBuffer().append(screenWidth)
                    .append("x").append(screenHeight).toString());
        }

        if (colorDepth != -1) {
            // Color depth
            StringBuffer utmscr = new StringBuffer();
            // colorDepth is read as a number of colours, and each listed power of two maps to its
            // exponent, so 65536 gives 16-bit; any other value, such as 1000, falls to 32-bit.
            switch (colorDepth) {
                case 2:
                    utmscr.append(1);
                    break;
                case 4:
                    utmscr.append(2);
                    break;
                case 16:
                    utmscr.append(4);
                    break;
                case 256:
                    utmscr.append(8);
                    break;
                case 65536:
                    utmscr.append(16);
                    break;
                case 16777216:
                    utmscr.append(24);
                    break;
                default:
                    utmscr.append(32);
                break;
            }
            utmscr.append("-bit");
            request.setParam("utmsc", utmscr.toString());
        }

        return request;
    }

}
