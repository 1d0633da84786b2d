/*
 * Lookup table from gateway response codes to readable messages, filled once by a static
 * initialiser and read by EWayApi when it decodes a comma-separated ResponseMessage. Keys are
 * five-character codes grouped by their first letter. A codes all read Successful. D codes carry
 * card and issuer responses such as Do Not Honour or Insufficient Funds. V codes name request
 * fields that failed validation, and S codes report system or connection states. Lookups are exact
 * and case-sensitive, so a code with surrounding spaces or lowercase letters finds nothing and
 * yields null.
 */
package com.selbeto.ascora.api.payments.eway;

import com.selbeto.ascora.utils.AscUtils;

import java.util.HashMap;
import java.util.Map;

public class EWayErrorCode {

    /**
     * Filled by the static block below when the class is first loaded, which in practice happens
     * on the first getMessageDescription call. HashMap.put with a key that is already present
     * replaces its text instead of adding a second entry, so a repeated code keeps only its last
     * message. Because the field is public and static, any code in the app that changes it changes
     * what every later lookup returns.
     */
    static public Map<String, String> map = new HashMap<>();

    static {
        // The five A codes share one text, so a successful response reads Successful whichever of
        // them the gateway returns.
        map.put("A2000", "Successful");
        map.put("A2008", "Successful");
        map.put("A2010", "Successful");
        map.put("A2011", "Successful");
        map.put("A2016", "Successful");
        // D codes: card and issuer outcomes. Several texts mention a card action such as Retain
        // Card or Capture; this table only turns them into display text and takes no action.
        map.put("D4401", "Refer to Issuer");
        map.put("D4402", "Refer to Issuer, special");
        map.put("D4403", "No Merchant");
        map.put("D4404", "Pick Up Card");
        map.put("D4405", "Do Not Honour");
        // Some values, like this one, end with a space. The text is returned as stored, so the
        // displayed line keeps that space before the newline EWayApi adds, as in "Error \n".
        map.put("D4406", "Error ");
        map.put("D4407", "Pick Up Card, Special");
        map.put("D4409", "Request In Progress");
        map.put("D4412", "Invalid Transaction");
        map.put("D4413", "Invalid Amount");
        map.put("D4414", "Invalid Card Number");
        map.put("D4415", "No Issuer");
        map.put("D4419", "Re-enter Last Transaction");
        map.put("D4421", "No Action Taken");
        map.put("D4422", "Suspected Malfunction");
        map.put("D4423", "Unacceptable Transaction Fee");
        map.put("D4425", "Unable to Locate Record On File");
        map.put("D4430", "Format Error");
        map.put("D4431", "Bank Not Supported By Switch");
        map.put("D4433", "Expired Card, Capture");
        map.put("D4434", "Suspected Fraud, Retain Card");
        map.put("D4435", "Card Acceptor, Contact Acquirer, Retain Card");
        map.put("D4436", "Restricted Card, Retain Card");
        map.put("D4437", "Contact Acquirer Security Department, Retain Card");
        map.put("D4438", "PIN Tries Exceeded, Capture");
        map.put("D4439", "No Credit Account");
        map.put("D4440", "Function Not Supported");
        map.put("D4441", "Lost Card");
        map.put("D4442", "No Universal Account");
        map.put("D4443", "Stolen Card");
        map.put("D4444", "No Investment Account");
        map.put("D4451", "Insufficient Funds");
        map.put("D4452", "No Cheque Account");
        map.put("D4453", "No Savings Account");
        map.put("D4454", "Expired Card");
        map.put("D4455", "Incorrect PIN");
        map.put("D4456", "No Card Record");
        map.put("D4457", "Function Not Permitted to Cardholder");
        map.put("D4458", "Function Not Permitted to Terminal");
        map.put("D4459", "Suspected Fraud");
        map.put("D4460", "Acceptor Contact Acquirer");
        map.put("D4461", "Exceeds Withdrawal Limit");
        map.put("D4462", "Restricted Card");
        map.put("D4463", "Security Violation");
        map.put("D4464", "Original Amount Incorrect");
        map.put("D4466", "Acceptor Contact Acquirer, Security");
        map.put("D4467", "Capture Card");
        map.put("D4475", "PIN Tries Exceeded");
        map.put("D4482", "CVV Validation Error");
        map.put("D4490", "Cut off In Progress");
        map.put("D4491", "Card Issuer Unavailable");
        map.put("D4492", "Unable To Route Transaction");
        map.put("D4493", "Cannot Complete, Violation Of The Law");
        map.put("D4494", "Duplicate Transaction");
        map.put("D4496", "System Error");
        map.put("D4497", "MasterPass Error");
        map.put("D4498", "PayPal Create Transaction Error");
        map.put("D4499", "Invalid Transaction for Auth/Void");
        // V codes: request validation. Many name a field this app fills in the access-code request
        // or the card post, such as Payment InvoiceNumber or Customer Street1, so the text points
        // to the field that was rejected.
        map.put("V6000", "Validation error");
        map.put("V6001", "Invalid CustomerIP");
        map.put("V6002", "Invalid DeviceID");
        map.put("V6003", "Invalid Request PartnerID");
        map.put("V6004", "Invalid Request Method");
        map.put("V6010", "Invalid TransactionType, account not certified for eCome only MOTO or Recurring available");
        map.put("V6011", "Invalid Payment TotalAmount");
        map.put("V6012", "Invalid Payment InvoiceDescription");
        map.put("V6013", "Invalid Payment InvoiceNumber");
        map.put("V6014", "Invalid Payment InvoiceReference");
        map.put("V6015", "Invalid Payment CurrencyCode");
        map.put("V6016", "Payment Required");
        map.put("V6017", "Payment CurrencyCode Required ");
        map.put("V6018", "Unknown Payment CurrencyCode");
        map.put("V6021", "EWAY_CARDHOLDERNAME Required");
        map.put("V6022", "EWAY_CARDNUMBER Required");
        map.put("V6023", "EWAY_CARDCVN Required");
        map.put("V6033", "Invalid Expiry Date");
        map.put("V6034", "Invalid Issue Number ");
        map.put("V6035", "Invalid Valid From Date");
        // V6040 and V6060 have the same text, so the displayed message alone does not show which
        // of the two codes came back.
        map.put("V6040", "Invalid TokenCustomerID");
        map.put("V6041", "Customer Required");
        map.put("V6042", "Customer FirstName Required ");
        map.put("V6043", "Customer LastName Required");
        map.put("V6044", "Customer CountryCode Required");
        map.put("V6045", "Customer Title Required ");
        map.put("V6046", "TokenCustomerID Required");
        map.put("V6047", "RedirectURL Required");
        map.put("V6048", "CheckoutURL Required when CheckoutPayment specified");
        map.put("V6049", "Invalid Checkout URL");
        map.put("V6051", "Invalid Customer FirstName");
        map.put("V6052", "Invalid Customer LastName");
        map.put("V6053", "Invalid Customer CountryCode");
        map.put("V6058", "Invalid Customer Title ");
        map.put("V6059", "Invalid RedirectURL");
        map.put("V6060", "Invalid TokenCustomerID");
        map.put("V6061", "Invalid Customer Reference");
        map.put("V6062", "Invalid Customer CompanyName");
        map.put("V6063", "Invalid Customer JobDescription");
        map.put("V6064", "Invalid Customer Street1");
        map.put("V6065", "Invalid Customer Street2");
        map.put("V6066", "Invalid Customer City");
        map.put("V6067", "Invalid Customer State");
        map.put("V6068", "Invalid Customer PostalCode");
        map.put("V6069", "Invalid Customer Email ");
        map.put("V6070", "Invalid Customer Phone");
        map.put("V6071", "Invalid Customer Mobile");
        map.put("V6072", "Invalid Customer Comments");
        map.put("V6073", "Invalid Customer Fax");
        map.put("V6074", "Invalid Customer URL");
        map.put("V6075", "Invalid ShippingAddress FirstName");
        map.put("V6076", "Invalid ShippingAddress LastName");
        map.put("V6077", "Invalid ShippingAddress Street1");
        map.put("V6078", "Invalid ShippingAddress Street2");
        map.put("V6079", "Invalid ShippingAddress City");
        map.put("V6080", "Invalid ShippingAddress State");
        map.put("V6081", "Invalid ShippingAddress PostalCode");
        map.put("V6082", "Invalid ShippingAddress Email");
        map.put("V6083", "Invalid ShippingAddress Phone");
        map.put("V6084", "Invalid ShippingAddress Country");
        map.put("V6085", "Invalid ShippingAddress ShippingMethod");
        map.put("V6086", "Invalid ShippingAddress Fax");
        map.put("V6091", "Unknown Customer CountryCode");
        map.put("V6092", "Unknown ShippingAddress CountryCode");
        // V6100 to V6110 cover the individual card fields posted in the second step, such as name,
        // expiry month and year, CVN, access code and card number.
        map.put("V6100", "Invalid EWAY_CARDNAME");
        map.put("V6101", "Invalid EWAY_CARDEXPIRYMONTH");
        map.put("V6102", "Invalid EWAY_CARDEXPIRYYEAR ");
        map.put("V6103", "Invalid EWAY_CARDSTARTMONTH");
        map.put("V6104", "Invalid EWAY_CARDSTARTYEAR");
        map.put("V6105", "Invalid EWAY_CARDISSUENUMBER ");
        map.put("V6106", "The Credit Card CVN entered was invalid");
        map.put("V6107", "Invalid EWAY_ACCESSCODE");
        map.put("V6108", "Invalid CustomerHostAddress");
        map.put("V6109", "Invalid UserAgent");
        map.put("V6110", "The Credit Card Number entered was invalid");
        map.put("V6111", "Unauthorised API Access, Account Not PCI Certified");
        map.put("V6112", "Redundant card details other than expiry year and month");
        map.put("V6113", "Invalid transaction for refund");
        map.put("V6114", "Gateway validation error");
        map.put("V6115", "Invalid DirectRefundRequest, Transaction ID ");
        map.put("V6116", "Invalid card data on original TransactionID ");
        map.put("V6117", "Invalid CreateAccessCodeSharedRequest, FooterText");
        map.put("V6118", "Invalid CreateAccessCodeSharedRequest, HeaderText");
        map.put("V6119", "Invalid CreateAccessCodeSharedRequest, Language");
        map.put("V6120", "Invalid CreateAccessCodeSharedRequest, LogoUrl ");
        map.put("V6121", "Invalid TransactionSearch, Filter Match Type");
        map.put("V6122", "Invalid TransactionSearch, Non numeric Transaction ID");
        map.put("V6123", "Invalid TransactionSearch,no TransactionID or AccessCode specified ");
        map.put("V6124", "Invalid Line Items. The line items have been provided however the totals do not match the TotalAmount field");
        map.put("V6125", "Selected Payment Type not enabled");
        map.put("V6126", "Invalid encrypted card number, decryption failed");
        map.put("V6127", "Invalid encrypted cvn, decryption failed");
        map.put("V6128", "Invalid Method for Payment Type");
        map.put("V6129", "Transaction has not been authorised for Capture/Cancellation");
        map.put("V6130", "Generic customer information error ");
        map.put("V6131", "Generic shipping information error");
        map.put("V6132", "Transaction has already been completed or voided, operation not permitted");
        map.put("V6133", "Checkout not available for Payment Type");
        map.put("V6134", "Invalid Auth Transaction ID for Capture/Void");
        map.put("V6135", "PayPal Error Processing Refund");
        map.put("V6140", "Merchant account is suspended");
        map.put("V6141", "Invalid PayPal account details or API signature");
        map.put("V6142", "Authorise not available for Bank/Branch");
        map.put("V6150", "Invalid Refund Amount");
        map.put("V6151", "Refund amount greater than original transaction");
        map.put("V6152", "Original transaction already refunded for total amount");
        map.put("V6153", "Card type not support by merchant ");
        // S codes: gateway system and connection states. S5010 is added after S5099; insertion
        // order has no effect on a HashMap lookup.
        map.put("S5000", "System Error");
        map.put("S5011", "PayPal Connection Error");
        map.put("S5012", "PayPal Settings Error");
        map.put("S5099", "Incomplete (Access Code in progress/incomplete)");
        map.put("S5010", "Unknown error returned by gateway");

    }

    /**
     * Translates one code taken from ResponseMessage. EWayApi calls it once for each
     * comma-separated piece and concatenates the results, so the value returned here becomes one
     * line of the message shown to the user.
     */
    public static String getMessageDescription(String error) {
        // Codes that AscUtils.isEmpty accepts give an empty string, so an empty piece between
        // commas adds only a newline to EWayApi's message.
        if(AscUtils.isEmpty(error)){
            return "";
        }
        // HashMap.get returns null for a code that is not in the table. When the result is
        // concatenated it becomes the text null; for example, Z9999 adds "null\n".
        return map.get(error);
    }
}
