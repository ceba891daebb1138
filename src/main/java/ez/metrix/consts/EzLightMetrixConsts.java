package ez.metrix.consts;

public class EzLightMetrixConsts {

	// the account of EZ Metrix itself in EZ Light
	public static final Long EZ_ACCOUNT_ID = 1L;

	// customer states (tbl_customer_states)
	public static final Long CUSTOMER_STATE_ID_CHUA_LIEN_LAC_DUOC = 1L;
	public static final Long CUSTOMER_STATE_ID_DA_GOI_CHUA_HEN_GAP = 2L;
	public static final Long CUSTOMER_STATE_ID_DA_HEN_GAP = 3L;
	public static final Long CUSTOMER_STATE_ID_DA_GAP = 4L;
	public static final Long CUSTOMER_STATE_ID_CON_NHU_CAU_SE_LIEN_LAC_LAI = 5L;
	public static final Long CUSTOMER_STATE_ID_DA_KET_THUC = 6L;
	public static final Long CUSTOMER_STATE_ID_DUPLICATED = 7L;
	public static final Long CUSTOMER_STATE_ID_SPAM = 8L;
	public static final Long CUSTOMER_STATE_ID_SPY = 9L;
	public static final Long CUSTOMER_CONTRACT_SIGN = 10L;

	// states (provinces) of Hà Nội and Sài Gòn
	public static final Long STATE_ID_HN = 1L;
	public static final Long STATE_ID_SG = 2L;

	// project states
	public static final Long PROJECT_OPEN = 1L;
	public static final Long PROJECT_LOST = 3L;

	// roles: sales lead, sales, customer success
	public static final Long ROLE_CRM_TNKD = 1L;
	public static final Long ROLE_CRM_NVKD = 2L;
	public static final Long ROLE_CRM_NVCS = 3L;

	// invoice types (product industry of an invoice detail)
	public static final Long INVOICE_TYPE_NEW_SIGN = 1L;
	public static final Long INVOICE_TYPE_RENEW = 2L;
	public static final Long INVOICE_TYPE_UPSELL_OPEN = 3L;
	public static final Long INVOICE_TYPE_UPSELL_UPGRADE = 4L;
	public static final Long INVOICE_TYPE_UPSELL_HARDWARE = 5L;
}
