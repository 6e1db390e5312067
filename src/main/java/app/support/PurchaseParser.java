/*
 * Turns a purchase JSON string into a PurchaseResult holding five values read by fixed key names.
 * parsePurchase uses org.json's strict getters, so unparsable text or a missing or wrongly typed
 * key raises JSONException. That exception is caught and printed, and null is returned instead, so
 * callers must check for null before using the result.
 */
package app.support;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析购买结果
 */
public class PurchaseParser {

	/**
	 * Plain value holder whose fields are public and mutable; the two getters are a convenience
	 * and the other fields are read directly.
	 */
	public static class PurchaseResult {
		public String productId;
		public String purchaseToken;
		public long purchaseTime;
		public int quantity;
		public String developerPayload;

		public PurchaseResult(String productId, String purchaseToken, long purchaseTime, int quantity, String developerPayload) {
			this.productId = productId;
			this.purchaseToken = purchaseToken;
			this.purchaseTime = purchaseTime;
			this.quantity = quantity;
			this.developerPayload = developerPayload;
		}

		public String getProductId() {
			return productId;
		}

		public long getPurchaseTime() {
			return purchaseTime;
		}

		@Override
		public String toString() {
			// The label printed is "ResultPurchase", not the class name, which matters when
			// searching logs for these objects.
			return "ResultPurchase{" +
					"productId='" + productId + '\'' +
					", purchaseToken='" + purchaseToken + '\'' +
					", purchaseTime=" + purchaseTime +
					", quantity=" + quantity +
					", developerPayload='" + developerPayload + '\'' +
					'}';
		}
	}

	public static PurchaseResult parsePurchase(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			String productId = jsonObject.getString("productId");
			String purchaseToken = jsonObject.getString("purchaseToken");
			long purchaseTime = jsonObject.getLong("purchaseTime");
			int quantity = jsonObject.getInt("quantity");
			// developerPayload is required like the others; if the key is absent, the whole parse
			// fails and returns null.
			String developerPayload = jsonObject.getString("developerPayload");


			// 创建并返回 PurchaseResult 对象
			return new PurchaseResult(productId, purchaseToken, purchaseTime, quantity, developerPayload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
