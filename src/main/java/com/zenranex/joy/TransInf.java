package com.zenranex.joy;

/**
 * One Google purchase as stored in TransDbHelper's trans table; order is the platform order id.
 * Fields start empty, so a missed lookup reads as an empty sku.
 */
public class TransInf {
	public String order = "";
	public String sku = "";
	public String type = "";
	public String price = "";
	public String priceAmountMicros = "";
	public String priceCurrencyCode = "";
	public String title = "";
	public String description = "";
	public String ext = "";
	public String googlePurchaseData = "";
	public String googleSignature = "";
	public String googleOrder = "";
	public String accountid = "";

	@Override
	public String toString() {
		return "TransInf{order=" + order + ", sku=" + sku + ", type=" + type + ", price=" + price
				+ ", priceAmountMicros=" + priceAmountMicros + ", priceCurrencyCode=" + priceCurrencyCode
				+ ", title=" + title + ", description=" + description + ", ext=" + ext
				+ ", googlePurchaseData=" + googlePurchaseData + ", googleSignature=" + googleSignature
				+ ", googleOrder=" + googleOrder + ", accountid=" + accountid + "}";
	}
}
