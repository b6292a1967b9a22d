package com.bh.sdk;

/** Stand-in for the union SDK's product to pay for (the union SDK can't be had). */
public class LTProduct {
	private String productId, productName, productDesc, price, coinNum, buyNum, currency, rate, extension;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setCoinNum(String coinNum) {
		this.coinNum = coinNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getCoinNum() {
		return coinNum;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public String getExtension() {
		return extension;
	}
}
