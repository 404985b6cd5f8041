/*
 * Plain holder of public string fields for one MyCard order, all null until set; toString lists
 * every field in declaration order, printing null ones as null.
 */
package com.zenranex.joy;

/**
 * One MyCard order as stored in TransDbHelper's mycard_table.
 */
public class MyCardInf {
	public String order;
	public String productid;
	public String message;
	public String mycardauth;
	public String mycardtradeseq;
	public String ext;
	public String accountid;

	@Override
	public String toString() {
		return "MyCardInf{order=" + order + ", productid=" + productid + ", message=" + message
				+ ", mycardauth=" + mycardauth + ", mycardtradeseq=" + mycardtradeseq + ", ext=" + ext
				+ ", accountid=" + accountid + "}";
	}
}
