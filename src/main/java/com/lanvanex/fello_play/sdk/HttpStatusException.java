/*
 * Checked IO exception carrying the HTTP status, or -1 when no response arrived, plus the response
 * body.
 */
package com.lanvanex.fello_play.sdk;

import org.apache.http.client.ClientProtocolException;

class HttpStatusException extends ClientProtocolException {
  private int statusCode = -1;
  private String body;
  public HttpStatusException(String msg, int statusCode, String body){
      super(msg);
      this.statusCode = statusCode;
      this.body = body;
  }
}
