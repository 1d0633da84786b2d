/*
 * Lists the kinds of record that can own another entity, each with an explicit integer code.
 * getValue returns the code. fromInt scans every constant for a matching code and returns null
 * when none matches. Because the codes are given explicitly, reordering the constants leaves the
 * codes unchanged. For example, fromInt(5) returns CompanyLogo and fromInt(63) returns null.
 */
package com.selbeto.ascora.entityOwner;

public enum EntityOwnerType {
	/**
	 * None carries -1, the only negative code; the other codes run from 0 to 62 in steps of one.
	 */
	None(-1),
	Job(0),
	Quotation(1),
	Customer(2),
	Invoice(3),
	Contract(4),
	CompanyLogo(5),
	CompanyBranding(6),
	CompanyHeader(7),
	CompanyTerms(8),
	Kit(9),
	JobKit(10),
	QuotationKit(11),
	JobTemplate(12),
	JobTemplateKit(13),
	InvoiceKit(14),
	EmailSignature(15),
	EquipmentType(16),
	ServiceInterval(17),
	Enquiry(18),
	EnquiryTemplateSettings(19),
	FollowUp(20),
	FollowUpStep(21),
	WebUser(22),
	PurchaseOrder(23),
	InvoiceSupply(24),
	JobKitSupply(25),
	JobSupply(26),
	JobTemplateSupply(27),
	QuotationSupply(28),
	PurchaseOrderSupply(29),
	Supply(30),
	History(31),
	SupplierInvoice(32),
	QuotationKitSupply(33),
	JobTemplateKitSupply(34),
	Supplier(35),
	License(36),
	Task(37),
	User(38),
	Equipment(39),
	Booking(40),
	ReceivedMessage(41),
	Statement(42),
	KitSupply(43),
	KitWriteIn(44),
	LabourRole(45),
	Callout(46),
	QuotationLabourItem(47),
	JobLabourItem(48),
	JobTemplateLabourItem(49),
	InvoiceLabourItem(50),
	QuotationCallout(51),
	JobCallout(52),
	JobTemplateCallout(53),
	InvoiceCallout(54),
	StockTransfer(55),
	StockTake(56),
	StockAdjustment(57),
	Company(58),
	Attachment(59),
	QuoteBookingReminder(60),
	JobBookingReminder(61),
	CompletedForm(62);

	private int value;

	EntityOwnerType(int value){
		this.value = value;
	}

	public int getValue(){
		return this.value;
	}

	public static EntityOwnerType fromInt(int value) {

		for (EntityOwnerType type : EntityOwnerType.values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		return null;

	}
}
