package app.game;

/**
 * Provides environment specific utm parameters value
 *
 */
public abstract class AnalyticsTracker
{
  private String account;
  private int userId;
  private long initialVisit;
  private int domainHash;
  private long previousVisit;
  private long currentVisit;
  private int sessionCount;
  private int screenHeight = -1;
  private int screenWidth = -1;
  private int colorDepth = -1;

  /**
   * Sets the account ID for the traffic monitoring account
   *
   * @param account the account ID
   */
  final void setAccount(String account)
  {
    this.account = account;
  }

  /**
   * Sets the ID for the user to be used in each request
   *
   * @param userId the user ID
   */
  final void setUserId(int userId)
  {
    this.userId = userId;
  }

  /**
   * Sets the timestamp of the first visit for the user
   *
   * @param initialVisit timestamp of first visit
   */
  final void setInitialVisit(long initialVisit)
  {
    this.initialVisit = initialVisit;
  }

  /**
   * Sets a hashed representation of the domain name for each reuqest
   *
   * @param domainHash the hashed domain name
   */
  final void setDomainHash(int domainHash)
  {
    this.domainHash = domainHash;
  }

  /**
   * Sets the timestamp of the previous visit for the user
   *
   * @param previousVisit the previous visit timestamp
   */
  final void setPreviousVisit(long previousVisit)
  {
    this.previousVisit = previousVisit;
  }

  /**
   * Sets the timestamp of the current visit for the user
   *
   * @param currentVisit the current visit timestamp
   */
  final void setCurrentVisit(long currentVisit)
  {
    this.currentVisit = currentVisit;
  }

  /**
   * Sets the session count variable to be used in each request
   *
   * @param sessionCount the session count value
   */
  final void setSessionCount(int sessionCount)
  {
    this.sessionCount = sessionCount;
  }

  /**
   * Sets the height of the screen in pixels
   *
   * @param screenHeight the screen height value in pixels
   */
  final void setScreenHeight(int screenHeight)
  {
    this.screenHeight = screenHeight;
  }

  /**
   * Sets the width of the screen in pixels
   *
   * @param screenWidth the screen width value in pixels
   */
  final void setScreenWidth(int screenWidth)
  {
    this.screenWidth = screenWidth;
  }

  /**
   * Sets the color depth of the screen to be used in each request
   *
   * @param colorDepth the screen color depth
   */
  final void setColorDepth(int colorDepth)
  {
    this.colorDepth = colorDepth;
  }

  /**
   * Builds the request parameters. A screen size or colour depth still at -1 counts as unset and
   * is left out. The cookie uses %3D, the URL-encoded '=': hash 123, user 45, visits
   * 1000/1100/1200 and 3 sessions give "__utma%3D123.45.1000.1100.1200.3;".
   */
  AnalyticsRequest buildParams()
  {
    AnalyticsRequest p = new AnalyticsRequest();
    //add the account id parameter
    p.setParam("utmac", account);
    //construct the __utmcc cookie
    StringBuffer sb = new StringBuffer();
    //concatenate the cookie values for each request
    p.setParam("utmcc", sb.append("__utma%3D").append(domainHash)
        .append(".").append(userId)
        .append(".").append(initialVisit)
        .append(".").append(previousVisit)
        .append(".").append(currentVisit)
        .append(".").append(sessionCount).append(";").toString());
    //reset the string buffer
    sb.setLength(0);
    //check for screen size settings
    if (screenWidth != -1 && screenHeight != -1)
    {
      // The buffer is shared, so it must be reset after each parameter. Otherwise the next value
      // would be appended to the previous one.
      p.setParam("utmsr", sb.append(screenWidth).append("x")
          .append(screenHeight).toString());
      sb.setLength(0);
    }
    //check for the color depth setting
    if (colorDepth != -1)
    {
      int screenDepth;
      // Turns a colour count into bits per pixel, for example 65536 colours becomes "16-bit". Any
      // count not listed is reported as 32-bit.
      switch (colorDepth)
      {
        case 2:
          screenDepth = 1;
          break;
        case 4:
          screenDepth = 2;
          break;
        case 16:
          screenDepth = 4;
          break;
        case 256:
          screenDepth = 8;
          break;
        case 65536:
          screenDepth = 16;
          break;
        case 16777216:
          screenDepth = 24;
          break;
        default:
          //any other color count is reported as 32-bit
          screenDepth = 32;
      }
      p.setParam("utmsc", sb.append(screenDepth).append("-bit").toString());
    }
    return p;
  }
}
