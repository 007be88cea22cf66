/*
 * Holds one order as the game fills it in. FDPay.orderAndPay copies the product, price, buy count,
 * role, server and extension fields into its order request. It then overwrites orderID and
 * extension with the server's reply before the pay plugin gets this object. payWay has no setter
 * here, so it keeps its default of 0.
 */
package com.bridevan.sdk;

/**
 * An order as the game asks for it. price is in cents. payWay 0 means the order's extension decides.
 */
public class PayParams {

	/**
	 * Unset until orderAndPay stores the id from the server's reply; the pay plugin reads it after
	 * that.
	 */
	private String orderID;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Sent to the order server as decimal text, for example 600 for six units.
	 */
	private int price;
	private int ratio;
	/**
	 * Sent as text; when it was never set it goes as "0".
	 */
	private int buyNum;
	private int coinNum;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String vip;
	private String union;
	/**
	 * Sent with the order request, then replaced by the extension from the server's reply.
	 */
	private String extension;
	private int payWay;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setUnion(String union) {
		this.union = union;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public int getPayWay() {
		return payWay;
	}
}
