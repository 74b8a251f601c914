/*
 * Holds one subscription offer read from JSON: two price strings, an offer label, a count, package
 * identifiers and a numeric id. Each field has a plain getter and setter that neither check nor
 * convert, so the object carries exactly what the parser stored.
 */
package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * With ignoreUnknown set, Jackson skips JSON properties that have no matching setter instead of
 * throwing, and Gson skips keys that match no SerializedName.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllSeriesSubscriptionsItem{

	/**
	 * Both prices are kept as text, so any arithmetic or comparison on them needs parsing by the
	 * caller, and a missing key leaves null.
	 */
	@SerializedName("actualPrice")
	private String actualPrice;

	@SerializedName("price")
	private String price;

	@SerializedName("offerLabel")
	private String offerLabel;

	/**
	 * A primitive int stays 0 when its key is absent, so a missing count reads the same as an
	 * explicit 0.
	 */
	@SerializedName("count")
	private int count;

	@SerializedName("packageId")
	private String packageId;

	@SerializedName("id")
	private int id;

	@SerializedName("stripePackage")
	private String stripePackage;

	public void setActualPrice(String actualPrice){
		this.actualPrice = actualPrice;
	}

	public String getActualPrice(){
		return actualPrice;
	}

	public void setPrice(String price){
		this.price = price;
	}

	public String getPrice(){
		return price;
	}

	public void setOfferLabel(String offerLabel){
		this.offerLabel = offerLabel;
	}

	public String getOfferLabel(){
		return offerLabel;
	}

	public void setCount(int count){
		this.count = count;
	}

	public int getCount(){
		return count;
	}

	public void setPackageId(String packageId){
		this.packageId = packageId;
	}

	public String getPackageId(){
		return packageId;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setStripePackage(String stripePackage){
		this.stripePackage = stripePackage;
	}

	public String getStripePackage(){
		return stripePackage;
	}

}
