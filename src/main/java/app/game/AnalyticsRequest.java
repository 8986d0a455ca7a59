/*
 * Accumulates ordered name/value parameters and turns them into a GET request URL for an analytics
 * image endpoint. The constructor seeds default parameters, including a random number and the
 * device encoding and locale properties. setParam overwrites or appends, and buildUrl prefixes the
 * query that buildQuery produces. Equality and hashing both rest on the full URL, so two requests
 * are equal exactly when they would send the same query.
 */
package app.game;

import java.util.Random;
import java.util.Vector;

final class AnalyticsRequest {
   /**
    * Shared by all instances and seeded once from the clock, so each new request draws a fresh
    * number.
    */
   private static final Random random = new Random(System.currentTimeMillis());
   private Vector keys = new Vector();
   private Vector values = new Vector();

   public AnalyticsRequest() {
      this.keys = new Vector(15);
      this.values = new Vector(15);
      this.setParam("utmwv", "1");
      this.setParam("utmn", String.valueOf(Math.abs(random.nextInt())));
      this.setParam("utmcs", System.getProperty("microedition.encoding"));
      this.setParam("utmul", System.getProperty("microedition.locale"));
      this.setParam("utmje", "1");
      // Parameters set to empty strings keep their place in the order but are left out of the
      // query until they are given a value.
      this.setParam("utmdt", "");
      this.setParam("utmhn", "localhost");
      this.setParam("utmr", "");
      this.setParam("utmt", "");
      this.setParam("utme", "");
      this.setParam("utmp", "");
   }

   public final void setParam(String key, String value) {
      // Keys and values are parallel vectors where index i of one matches index i of the other, so
      // a replaced key keeps its original position.
      if (this.keys.contains(key)) {
         this.values.setElementAt(value, this.keys.indexOf(key));
      } else {
         this.keys.addElement(key);
         this.values.addElement(value);
      }

   }

   public final String buildUrl() {
      return (new StringBuffer()).append("http://www.google-analytics.com/__utm.gif?").append(this.buildQuery()).toString();
   }

   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && obj instanceof AnalyticsRequest) {
         return this.toString().equals(obj.toString());
      } else {
         return false;
      }
   }

   public final int hashCode() {
      return this.buildUrl().hashCode();
   }

   public final String toString() {
      return this.buildUrl();
   }

   // Joins all parameters with a non-empty name and value as name=value pairs.
   private String buildQuery() {
      StringBuffer str = new StringBuffer();
      int numParams = this.keys.size();

      for(int i = 0; i < numParams; ++i) {
         String name = (String)this.keys.elementAt(i);
         String value = (String)this.values.elementAt(i);
         if (!TextHelper.isEmpty(name) && !TextHelper.isEmpty(value)) {
            str.append(name);
            str.append("=");
            str.append(value);
            str.append("&");
         }
      }

      String queryString = str.toString();
      // Example: pairs a=1 and b=2 give 'a=1&b=2&', which is trimmed to 'a=1&b=2'. If no pair
      // qualifies, the result is empty.
      if (queryString.endsWith("&")) {
         queryString = queryString.substring(0, queryString.length() - 1);
      }

      return queryString;
   }
}
