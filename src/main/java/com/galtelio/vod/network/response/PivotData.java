/*
 * Holds the fkSeries and fkTopic values as strings; Serializable for nesting.
 */
package com.galtelio.vod.network.response;

import java.io.Serializable;

public class PivotData implements Serializable {
   public String fkSeries, fkTopic;
}
