package ez.metrix.entity.contract;

import ez.metrix.entity.CustomerAttachment;

// CustomerAttachment as read back from tbl_customer_attachments
public class CustomerAttachmentContract extends CustomerAttachment {

	private static final long serialVersionUID = 1L;
}
