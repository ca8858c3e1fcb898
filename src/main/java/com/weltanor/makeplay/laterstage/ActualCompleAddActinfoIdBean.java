/*
 * Holds one public string field, infoId, and has no methods.
 */
package com.weltanor.makeplay.laterstage;

public class ActualCompleAddActinfoIdBean  {

    public String infoId;
}
