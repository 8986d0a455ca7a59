/*
 * Builds a tracking-pixel GET URL from ordered key/value parameters. The constructor seeds the
 * defaults in a fixed order. setParam overwrites an existing key in place or appends a new one.
 * getUrl joins every pair whose key and value are both non-empty. equals, hashCode and toString
 * all go through that URL, so two requests are equal exactly when they produce the same query.
 */
package game;

import java.util.Random;
import java.util.Vector;

final class AnalyticsRequest
{
	  /**
	   * A single generator shared by every request, seeded once from the clock when the class
	   * loads.
	   */
	  private static final Random random = new Random(System.currentTimeMillis());
	  /**
	   * keys and values are parallel: index i of one pairs with index i of the other, and setParam
	   * keeps them aligned.
	   */
	  private Vector keys
	    = new Vector();
	  private Vector values
	    = new Vector();

	  public AnalyticsRequest()
	  {
		int count=15;
		this.keys = new Vector(count);
	    this.values = new Vector(count);
	   
	    setParam("utmwv", "1"); 
	    setParam("utmn", String.valueOf(Math.abs(random.nextInt())));
		// Where a property is absent, getProperty returns null and buildQuery leaves the pair out.
		setParam("utmcs", System.getProperty("microedition.encoding"));
		setParam("utmul", System.getProperty("microedition.locale"));
		 setParam("utmje", "1");
		// Empty defaults reserve their key's position in the query and are left out until a later
		// setParam gives them a value.
		setParam("utmdt", "");

		
		 setParam("utmhn", "localhost");
		
		setParam("utmr", "");
		setParam("utmt", ""); 
		setParam("utme", "");
	    setParam("utmp", "");
		
	  }

	  public final void setParam(String key, String value)
	  {
		  // A key that is already present keeps its original index, so the query stays in the
		  // constructor's order.
		  if (this.keys.contains(key))
	    {
	      this.values.setElementAt(value, this.keys.indexOf(key));
	    }
	    else
	    {
	      this.keys.addElement(key);
	      this.values.addElement(value);
	    }
	  }
	  public final  String getUrl()
	  {
		 return "http://www.google-analytics.com/__utm.gif?" + buildQuery();
	  }
	  public final boolean equals(Object object)
	  {
	    if (this == object)
	    {
	      return true;
	    }
	    
	    if ((object == null) || (!(object instanceof AnalyticsRequest)))
	    {
	      return false;
	    }
	    
	    return toString().equals(object.toString());
	  }
	  
	  public final int hashCode()
	  {
		   return getUrl().hashCode();
	  }
	  
	  public final String toString()
	  {
	    return getUrl();
	  }

	  private String buildQuery()
	  {
		  StringBuffer tmpQuery = new StringBuffer();
	    int i = this.keys.size();
	    
	    for (int j = 0; j < i; ++j)
	    {
	      String key = (String)this.keys.elementAt(j);
	      String value = (String)this.values.elementAt(j);
	      
	      // Example: utmwv=1, utmdt empty and utmt=event give utmwv=1&utmt=event once the trailing
	      // ampersand is cut.
	      if ((!Strings.isEmpty(key)) && (!Strings.isEmpty(value)))
	      {
	        tmpQuery.append(key);
	        tmpQuery.append("=");
	        tmpQuery.append(value);
	        tmpQuery.append("&");
	      }
	    }
	    
	    String query = tmpQuery.toString();
	    
	    // Each kept pair appends an ampersand, so the last one is trimmed here.
	    if (query.endsWith("&"))
	    {
	      query = query.substring(0, query.length() - 1);
	    }
	    
	    return query;
	  }
}
