-- EZ Metrix HubSpot agent: the EZ Light CRM tables and views that the jobs (ez.metrix.run) and the web service
-- (ez.metrix.service.CustomerService) reach through the managers and DAOs, with the columns their queries name (MariaDB).
-- Loaded into a fresh database by test.sh. Ids the code supplies are plain BIGINT keys; ids the inserts leave out are AUTO_INCREMENT.
-- Every column other than the key is nullable so that inserts naming only some columns succeed.

-- customers; CustomerDAO.insertCustomer / AccountDAO.insertCustomer supply customer_id. CustomerDAO.searchCustomer selects from this table
-- with the filters of the customer search, so the table holds those columns too (view_crm_customers takes the ones the code
-- writes elsewhere from tbl_customer_subscriber, tbl_customer_followers and tbl_customer_statistics)
CREATE TABLE tbl_customers (
	customer_id BIGINT NOT NULL,
	customer_code VARCHAR(255) DEFAULT NULL,
	customer_type VARCHAR(50) DEFAULT NULL,
	channel_type VARCHAR(50) DEFAULT NULL,
	customer_full_name VARCHAR(255) DEFAULT NULL,
	contact_phone VARCHAR(255) DEFAULT NULL,
	phone VARCHAR(255) DEFAULT NULL,
	phone_ext1 VARCHAR(255) DEFAULT NULL,
	phone_ext2 VARCHAR(255) DEFAULT NULL,
	mobile VARCHAR(255) DEFAULT NULL,
	email VARCHAR(255) DEFAULT NULL,
	email_ext1 VARCHAR(255) DEFAULT NULL,
	email_ext2 VARCHAR(255) DEFAULT NULL,
	website VARCHAR(255) DEFAULT NULL,
	country_id BIGINT DEFAULT NULL,
	zone_id BIGINT DEFAULT NULL,
	state_id BIGINT DEFAULT NULL,
	city_id BIGINT DEFAULT NULL,
	district_id BIGINT DEFAULT NULL,
	address VARCHAR(255) DEFAULT NULL,
	description TEXT DEFAULT NULL,
	last_buy_dttm DATETIME DEFAULT NULL,
	customer_state_id BIGINT DEFAULT NULL,
	customer_category_id BIGINT DEFAULT NULL,
	birthday DATETIME DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	is_default VARCHAR(10) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	location_id BIGINT DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	company_title VARCHAR(255) DEFAULT NULL,
	company_time VARCHAR(255) DEFAULT NULL,
	company_size VARCHAR(255) DEFAULT NULL,
	partner_id BIGINT DEFAULT NULL,
	partner_name VARCHAR(255) DEFAULT NULL,
	industry_id BIGINT DEFAULT NULL,
	tree_path TEXT DEFAULT NULL,
	migrate_status VARCHAR(10) DEFAULT NULL,
	need_status VARCHAR(10) DEFAULT NULL,
	hold_status VARCHAR(10) DEFAULT NULL,
	payment_period VARCHAR(10) DEFAULT NULL,
	book_official_id BIGINT DEFAULT NULL,
	book_official_date DATETIME DEFAULT NULL,
	activate_date DATETIME DEFAULT NULL,
	contract_date DATETIME DEFAULT NULL,
	official_date DATETIME DEFAULT NULL,
	last_login_dttm DATETIME DEFAULT NULL,
	notify_date DATETIME DEFAULT NULL,
	lock_date DATETIME DEFAULT NULL,
	qualified_date DATETIME DEFAULT NULL,
	last_update_score_date DATETIME DEFAULT NULL,
	customer_state_date DATETIME DEFAULT NULL,
	last_upgrade_date DATETIME DEFAULT NULL,
	last_downgrade_date DATETIME DEFAULT NULL,
	last_invite_date DATETIME DEFAULT NULL,
	is_promoter VARCHAR(10) DEFAULT NULL,
	subscriber_id BIGINT DEFAULT NULL,
	location_type BIGINT DEFAULT NULL,
	register_date DATETIME DEFAULT NULL,
	expire_date DATETIME DEFAULT NULL,
	suspend_date DATETIME DEFAULT NULL,
	use_status VARCHAR(10) DEFAULT NULL,
	setup_id BIGINT DEFAULT NULL,
	setup_status VARCHAR(10) DEFAULT NULL,
	setup_date DATETIME DEFAULT NULL,
	success_status VARCHAR(10) DEFAULT NULL,
	success_date DATETIME DEFAULT NULL,
	customer_success_status VARCHAR(10) DEFAULT NULL,
	customer_success_date DATETIME DEFAULT NULL,
	quit_reason VARCHAR(255) DEFAULT NULL,
	lead_status VARCHAR(10) DEFAULT NULL,
	lead_score BIGINT DEFAULT NULL,
	initial_ip_address VARCHAR(255) DEFAULT NULL,
	initial_referer_domain VARCHAR(255) DEFAULT NULL,
	utm_source VARCHAR(255) DEFAULT NULL,
	utm_medium VARCHAR(255) DEFAULT NULL,
	utm_content VARCHAR(255) DEFAULT NULL,
	utm_campaign VARCHAR(255) DEFAULT NULL,
	follower_id BIGINT DEFAULT NULL,
	follower_group_id BIGINT DEFAULT NULL,
	follow_date DATETIME DEFAULT NULL,
	support_date DATETIME DEFAULT NULL,
	book_status VARCHAR(10) DEFAULT NULL,
	sql_status VARCHAR(10) DEFAULT NULL,
	sql_date DATETIME DEFAULT NULL,
	warv_status VARCHAR(10) DEFAULT NULL,
	company_name VARCHAR(255) DEFAULT NULL,
	partner_employee VARCHAR(255) DEFAULT NULL,
	industry_name VARCHAR(255) DEFAULT NULL,
	account_domain VARCHAR(255) DEFAULT NULL,
	is_invite VARCHAR(10) DEFAULT NULL,
	invite_status VARCHAR(10) DEFAULT NULL,
	check_bant_user VARCHAR(255) DEFAULT NULL,
	check_bant_date DATETIME DEFAULT NULL,
	sdr_user VARCHAR(255) DEFAULT NULL,
	PRIMARY KEY (customer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- subscription / customer-success data of a customer, one row per customer and location (location 0: the customer itself)
CREATE TABLE tbl_customer_subscriber (
	customer_subscriber_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	location_id BIGINT NOT NULL DEFAULT 0,
	subscriber_id BIGINT DEFAULT NULL,
	location_type BIGINT DEFAULT NULL,
	register_user VARCHAR(255) DEFAULT NULL,
	register_name VARCHAR(255) DEFAULT NULL,
	register_date DATETIME DEFAULT NULL,
	total_location INT DEFAULT NULL,
	active_location INT DEFAULT NULL,
	total_pos INT DEFAULT NULL,
	total_notify INT DEFAULT NULL,
	expire_date DATETIME DEFAULT NULL,
	expire_status VARCHAR(10) DEFAULT NULL,
	suspend_date DATETIME DEFAULT NULL,
	use_status VARCHAR(10) DEFAULT NULL,
	lead_status VARCHAR(10) DEFAULT NULL,
	lead_score BIGINT DEFAULT NULL,
	initial_referer_url TEXT DEFAULT NULL,
	initial_referer_domain VARCHAR(255) DEFAULT NULL,
	initial_operating_system VARCHAR(255) DEFAULT NULL,
	initial_device VARCHAR(255) DEFAULT NULL,
	initial_browser VARCHAR(255) DEFAULT NULL,
	initial_ip_address VARCHAR(255) DEFAULT NULL,
	initial_geo_location VARCHAR(255) DEFAULT NULL,
	initial_latitude VARCHAR(255) DEFAULT NULL,
	initial_longitude VARCHAR(255) DEFAULT NULL,
	initial_meta_description TEXT DEFAULT NULL,
	landing_page TEXT DEFAULT NULL,
	origin_channel_type VARCHAR(50) DEFAULT NULL,
	device_type VARCHAR(50) DEFAULT NULL,
	utm_source VARCHAR(255) DEFAULT NULL,
	utm_medium VARCHAR(255) DEFAULT NULL,
	utm_content VARCHAR(255) DEFAULT NULL,
	utm_campaign VARCHAR(255) DEFAULT NULL,
	utm_term VARCHAR(255) DEFAULT NULL,
	setup_id BIGINT DEFAULT NULL,
	setup_user VARCHAR(255) DEFAULT NULL,
	setup_name VARCHAR(255) DEFAULT NULL,
	setup_group_id BIGINT DEFAULT NULL,
	setup_status VARCHAR(10) DEFAULT NULL,
	setup_date DATETIME DEFAULT NULL,
	success_id BIGINT DEFAULT NULL,
	success_status VARCHAR(10) DEFAULT NULL,
	success_date DATETIME DEFAULT NULL,
	customer_success_status VARCHAR(10) DEFAULT NULL,
	customer_success_date DATETIME DEFAULT NULL,
	quit_reason VARCHAR(255) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (customer_subscriber_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- followers of a customer: is_default '1' the sales follower, '2' the customer-success support
CREATE TABLE tbl_customer_followers (
	customer_follower_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	customer_contact_id BIGINT DEFAULT NULL,
	customer_project_id BIGINT DEFAULT NULL,
	follower_id BIGINT DEFAULT NULL,
	follower_user VARCHAR(255) DEFAULT NULL,
	follower_name VARCHAR(255) DEFAULT NULL,
	follower_group_id BIGINT DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	is_default VARCHAR(10) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	location_id BIGINT DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (customer_follower_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- login statistics of a customer
CREATE TABLE tbl_customer_statistics (
	statistic_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	num_of_login BIGINT DEFAULT NULL,
	num_of_action BIGINT DEFAULT NULL,
	duration_login DECIMAL(19,4) DEFAULT NULL,
	num_of_login_day BIGINT DEFAULT NULL,
	num_of_login_week BIGINT DEFAULT NULL,
	num_of_login_month BIGINT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (statistic_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- contacts of a customer
CREATE TABLE tbl_customer_contacts (
	customer_contact_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	contact_name VARCHAR(255) DEFAULT NULL,
	contact_phone VARCHAR(255) DEFAULT NULL,
	phone VARCHAR(255) DEFAULT NULL,
	phone_ext1 VARCHAR(255) DEFAULT NULL,
	phone_ext2 VARCHAR(255) DEFAULT NULL,
	mobile VARCHAR(255) DEFAULT NULL,
	email VARCHAR(255) DEFAULT NULL,
	email_ext1 VARCHAR(255) DEFAULT NULL,
	email_ext2 VARCHAR(255) DEFAULT NULL,
	facebook VARCHAR(255) DEFAULT NULL,
	title VARCHAR(255) DEFAULT NULL,
	birthday DATETIME DEFAULT NULL,
	address VARCHAR(255) DEFAULT NULL,
	skype VARCHAR(255) DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	contact_state_id BIGINT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	location_id BIGINT DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (customer_contact_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- contacts (CustomerDAO.scanExpireCustomer deactivates them)
CREATE TABLE tbl_contacts (
	contact_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	PRIMARY KEY (contact_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- history of subscription extensions
CREATE TABLE tbl_customer_subscriber_extends (
	extend_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	location_id BIGINT DEFAULT NULL,
	subscriber_id BIGINT DEFAULT NULL,
	expire_date DATETIME DEFAULT NULL,
	extend_status VARCHAR(10) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	PRIMARY KEY (extend_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- locations (shops) of an account
CREATE TABLE tbl_locations (
	location_id BIGINT NOT NULL AUTO_INCREMENT,
	location_name VARCHAR(255) DEFAULT NULL,
	location_type BIGINT DEFAULT NULL,
	description TEXT DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	is_default VARCHAR(10) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (location_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- states / provinces
CREATE TABLE tbl_states (
	state_id BIGINT NOT NULL AUTO_INCREMENT,
	state_name VARCHAR(255) DEFAULT NULL,
	PRIMARY KEY (state_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- states of a lead in the sales process
CREATE TABLE tbl_customer_states (
	customer_state_id BIGINT NOT NULL AUTO_INCREMENT,
	state_name VARCHAR(255) DEFAULT NULL,
	description TEXT DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	PRIMARY KEY (customer_state_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- value of a sales-qualified lead per channel
CREATE TABLE tbl_sql_values (
	sql_value_id BIGINT NOT NULL AUTO_INCREMENT,
	channel_name VARCHAR(255) DEFAULT NULL,
	channel_type VARCHAR(50) DEFAULT NULL,
	sql_value BIGINT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	PRIMARY KEY (sql_value_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- EZ Light users
CREATE TABLE tbl_users (
	user_id BIGINT NOT NULL AUTO_INCREMENT,
	user_type VARCHAR(50) DEFAULT NULL,
	user_name VARCHAR(255) DEFAULT NULL,
	user_full_name VARCHAR(255) DEFAULT NULL,
	contact_phone VARCHAR(255) DEFAULT NULL,
	email VARCHAR(255) DEFAULT NULL,
	user_group_id BIGINT DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	calendar_color VARCHAR(255) DEFAULT NULL,
	calendar_google_id VARCHAR(255) DEFAULT NULL,
	calendar_google_color VARCHAR(255) DEFAULT NULL,
	calendar_google_email VARCHAR(255) DEFAULT NULL,
	chat_username VARCHAR(255) DEFAULT NULL,
	location_id BIGINT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	PRIMARY KEY (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- groups of users
CREATE TABLE tbl_user_groups (
	user_group_id BIGINT NOT NULL AUTO_INCREMENT,
	group_name VARCHAR(255) DEFAULT NULL,
	description TEXT DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (user_group_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- call-center (softphone) settings of a user
CREATE TABLE tbl_user_ccalls (
	user_ccall_id BIGINT NOT NULL AUTO_INCREMENT,
	user_id BIGINT DEFAULT NULL,
	ws_servers VARCHAR(255) DEFAULT NULL,
	port VARCHAR(255) DEFAULT NULL,
	user_extend VARCHAR(255) DEFAULT NULL,
	server VARCHAR(255) DEFAULT NULL,
	password_extend VARCHAR(255) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	PRIMARY KEY (user_ccall_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- tasks, events and calls of a customer (task_type '1' task, '2' event, '3' call)
CREATE TABLE tbl_customer_tasks (
	task_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	customer_code VARCHAR(255) DEFAULT NULL,
	customer_full_name VARCHAR(255) DEFAULT NULL,
	customer_phone VARCHAR(255) DEFAULT NULL,
	customer_email VARCHAR(255) DEFAULT NULL,
	customer_project_id BIGINT DEFAULT NULL,
	project_name VARCHAR(255) DEFAULT NULL,
	place_name VARCHAR(255) DEFAULT NULL,
	create_id BIGINT DEFAULT NULL,
	create_user VARCHAR(255) DEFAULT NULL,
	create_name VARCHAR(255) DEFAULT NULL,
	follower_id BIGINT DEFAULT NULL,
	follower_user VARCHAR(255) DEFAULT NULL,
	follower_name VARCHAR(255) DEFAULT NULL,
	contact_id BIGINT DEFAULT NULL,
	contact_name VARCHAR(255) DEFAULT NULL,
	contact_phone VARCHAR(255) DEFAULT NULL,
	contact_email VARCHAR(255) DEFAULT NULL,
	task_type VARCHAR(10) DEFAULT NULL,
	task_name VARCHAR(255) DEFAULT NULL,
	workflow_id BIGINT DEFAULT NULL,
	due_date DATETIME DEFAULT NULL,
	due_time TIME DEFAULT NULL,
	due_time_end TIME DEFAULT NULL,
	reminder_status VARCHAR(10) DEFAULT NULL,
	reminder_repeat VARCHAR(255) DEFAULT NULL,
	assign_id BIGINT DEFAULT NULL,
	assign_user VARCHAR(255) DEFAULT NULL,
	assign_name VARCHAR(255) DEFAULT NULL,
	assign_date DATETIME DEFAULT NULL,
	approve_id BIGINT DEFAULT NULL,
	approve_user VARCHAR(255) DEFAULT NULL,
	approve_name VARCHAR(255) DEFAULT NULL,
	approve_date DATETIME DEFAULT NULL,
	complete_date DATETIME DEFAULT NULL,
	calendar_google_event_id VARCHAR(255) DEFAULT NULL,
	task_priority INT DEFAULT NULL,
	task_position INT DEFAULT NULL,
	description TEXT DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	location_id BIGINT DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- files attached to a customer or task
CREATE TABLE tbl_customer_attachments (
	attachment_id BIGINT NOT NULL AUTO_INCREMENT,
	attachment_name VARCHAR(255) DEFAULT NULL,
	customer_id BIGINT DEFAULT NULL,
	customer_code VARCHAR(255) DEFAULT NULL,
	customer_full_name VARCHAR(255) DEFAULT NULL,
	customer_contact_id BIGINT DEFAULT NULL,
	contact_name VARCHAR(255) DEFAULT NULL,
	customer_project_id BIGINT DEFAULT NULL,
	project_name VARCHAR(255) DEFAULT NULL,
	follower_id BIGINT DEFAULT NULL,
	file_type VARCHAR(255) DEFAULT NULL,
	file_name VARCHAR(255) DEFAULT NULL,
	file_url TEXT DEFAULT NULL,
	file_length BIGINT DEFAULT NULL,
	task_id BIGINT DEFAULT NULL,
	create_id BIGINT DEFAULT NULL,
	create_user VARCHAR(255) DEFAULT NULL,
	create_name VARCHAR(255) DEFAULT NULL,
	assign_id BIGINT DEFAULT NULL,
	assign_user VARCHAR(255) DEFAULT NULL,
	assign_name VARCHAR(255) DEFAULT NULL,
	description TEXT DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	location_id BIGINT DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (attachment_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- notes posted on a customer
CREATE TABLE tbl_customer_posts (
	customer_post_id BIGINT NOT NULL AUTO_INCREMENT,
	title VARCHAR(255) DEFAULT NULL,
	description TEXT DEFAULT NULL,
	post_id BIGINT DEFAULT NULL,
	post_user VARCHAR(255) DEFAULT NULL,
	post_name VARCHAR(255) DEFAULT NULL,
	customer_id BIGINT DEFAULT NULL,
	contact_id BIGINT DEFAULT NULL,
	customer_project_id BIGINT DEFAULT NULL,
	customer_full_name VARCHAR(255) DEFAULT NULL,
	customer_phone VARCHAR(255) DEFAULT NULL,
	customer_email VARCHAR(255) DEFAULT NULL,
	project_name VARCHAR(255) DEFAULT NULL,
	follower_id BIGINT DEFAULT NULL,
	follower_user VARCHAR(255) DEFAULT NULL,
	follower_name VARCHAR(255) DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	location_id BIGINT DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (customer_post_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- activity feed of customers (posts, tasks, events, calls, attachments)
CREATE TABLE tbl_customer_newsfeeds (
	newsfeed_id BIGINT NOT NULL AUTO_INCREMENT,
	newsfeed_type VARCHAR(10) DEFAULT NULL,
	customer_post_id BIGINT DEFAULT NULL,
	customer_task_id BIGINT DEFAULT NULL,
	customer_event_id BIGINT DEFAULT NULL,
	customer_attachment_id BIGINT DEFAULT NULL,
	title VARCHAR(255) DEFAULT NULL,
	post_description TEXT DEFAULT NULL,
	task_name VARCHAR(255) DEFAULT NULL,
	task_priority INT DEFAULT NULL,
	task_description TEXT DEFAULT NULL,
	task_assign_id BIGINT DEFAULT NULL,
	task_assign_user VARCHAR(255) DEFAULT NULL,
	task_assign_name VARCHAR(255) DEFAULT NULL,
	task_due_date DATETIME DEFAULT NULL,
	task_due_time TIME DEFAULT NULL,
	task_due_time_end TIME DEFAULT NULL,
	event_name VARCHAR(255) DEFAULT NULL,
	event_description TEXT DEFAULT NULL,
	event_assign_id BIGINT DEFAULT NULL,
	event_assign_user VARCHAR(255) DEFAULT NULL,
	event_assign_name VARCHAR(255) DEFAULT NULL,
	event_due_date DATETIME DEFAULT NULL,
	event_due_time TIME DEFAULT NULL,
	event_due_time_end TIME DEFAULT NULL,
	event_workflow_id BIGINT DEFAULT NULL,
	attachment_name VARCHAR(255) DEFAULT NULL,
	attachment_description TEXT DEFAULT NULL,
	file_type VARCHAR(255) DEFAULT NULL,
	file_name VARCHAR(255) DEFAULT NULL,
	file_url TEXT DEFAULT NULL,
	file_length BIGINT DEFAULT NULL,
	attachment_assign_id BIGINT DEFAULT NULL,
	attachment_assign_user VARCHAR(255) DEFAULT NULL,
	attachment_assign_name VARCHAR(255) DEFAULT NULL,
	create_id BIGINT DEFAULT NULL,
	create_user VARCHAR(255) DEFAULT NULL,
	create_name VARCHAR(255) DEFAULT NULL,
	customer_id BIGINT DEFAULT NULL,
	customer_code VARCHAR(255) DEFAULT NULL,
	customer_full_name VARCHAR(255) DEFAULT NULL,
	customer_phone VARCHAR(255) DEFAULT NULL,
	customer_email VARCHAR(255) DEFAULT NULL,
	customer_project_id BIGINT DEFAULT NULL,
	project_name VARCHAR(255) DEFAULT NULL,
	customer_contact_id BIGINT DEFAULT NULL,
	contact_name VARCHAR(255) DEFAULT NULL,
	contact_title VARCHAR(255) DEFAULT NULL,
	contact_phone VARCHAR(255) DEFAULT NULL,
	contact_email VARCHAR(255) DEFAULT NULL,
	request_priority INT DEFAULT NULL,
	newsfeed_user_id BIGINT DEFAULT NULL,
	newsfeed_user_name VARCHAR(255) DEFAULT NULL,
	newsfeed_user_full_name VARCHAR(255) DEFAULT NULL,
	newsfeed_status VARCHAR(10) DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	location_id BIGINT DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (newsfeed_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- projects (deals) of a customer
CREATE TABLE tbl_customer_projects (
	customer_project_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	customer_contact_id BIGINT DEFAULT NULL,
	project_type VARCHAR(10) DEFAULT NULL,
	project_name VARCHAR(255) DEFAULT NULL,
	project_value BIGINT DEFAULT NULL,
	stage_id BIGINT DEFAULT NULL,
	stage_date1 DATETIME DEFAULT NULL,
	stage_date2 DATETIME DEFAULT NULL,
	stage_date3 DATETIME DEFAULT NULL,
	stage_date4 DATETIME DEFAULT NULL,
	stage_date5 DATETIME DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	probability_percent INT DEFAULT NULL,
	project_state_id BIGINT DEFAULT NULL,
	project_quit_reason_id BIGINT DEFAULT NULL,
	won_date DATETIME DEFAULT NULL,
	lost_date DATETIME DEFAULT NULL,
	start_date DATETIME DEFAULT NULL,
	end_date DATETIME DEFAULT NULL,
	description TEXT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	location_id BIGINT DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (customer_project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- activity counters of a project (customer_project_id supplied by the project insert)
CREATE TABLE tbl_customer_project_statistics (
	customer_project_id BIGINT NOT NULL,
	customer_id BIGINT DEFAULT NULL,
	last_activity_dttm DATETIME DEFAULT NULL,
	next_activity_dttm DATETIME DEFAULT NULL,
	num_of_call INT DEFAULT 0,
	num_of_event INT DEFAULT 0,
	num_of_task INT DEFAULT 0,
	num_of_note INT DEFAULT 0,
	num_of_attachment INT DEFAULT 0,
	num_of_overdue INT DEFAULT 0,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (customer_project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- an EZ Light customer and its HubSpot contact
CREATE TABLE tbl_customer_hubspots (
	customer_hubspot_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	hubspot_id BIGINT DEFAULT NULL,
	customer_data TEXT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (customer_hubspot_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- HubSpot meeting bookings of a contact per day
CREATE TABLE tbl_customer_hubspot_books (
	customer_hubspot_book_id BIGINT NOT NULL AUTO_INCREMENT,
	date DATETIME DEFAULT NULL,
	email VARCHAR(255) DEFAULT NULL,
	data TEXT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (customer_hubspot_book_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- an EZ Light task pushed to HubSpot as an engagement
CREATE TABLE tbl_activity_hubspots (
	activity_hubspot_id BIGINT NOT NULL AUTO_INCREMENT,
	activity_id BIGINT DEFAULT NULL,
	task_id BIGINT DEFAULT NULL,
	activity_data TEXT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (activity_hubspot_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- a HubSpot engagement brought into EZ Light as a task
CREATE TABLE tbl_hubspot_activitys (
	hubspot_id BIGINT NOT NULL AUTO_INCREMENT,
	activity_id BIGINT DEFAULT NULL,
	task_id BIGINT DEFAULT NULL,
	hubspot_data TEXT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (hubspot_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- an EZ Light note pushed to HubSpot as an engagement
CREATE TABLE tbl_note_hubspots (
	note_hubspot_id BIGINT NOT NULL AUTO_INCREMENT,
	note_id BIGINT DEFAULT NULL,
	engagement_id BIGINT DEFAULT NULL,
	note_data TEXT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (note_hubspot_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- a HubSpot note brought into EZ Light as a note
CREATE TABLE tbl_hubspot_notes (
	hubspot_id BIGINT NOT NULL AUTO_INCREMENT,
	note_id BIGINT DEFAULT NULL,
	engagement_id BIGINT DEFAULT NULL,
	hubspot_data TEXT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (hubspot_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- an EZ Light project pushed to HubSpot as a deal
CREATE TABLE tbl_deal_hubspots (
	deal_hubspot_id BIGINT NOT NULL AUTO_INCREMENT,
	deal_id BIGINT DEFAULT NULL,
	hubspot_id BIGINT DEFAULT NULL,
	deal_data TEXT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (deal_hubspot_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- calls counted per customer
CREATE TABLE tbl_customer_calculate_call_logs (
	calculate_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	time_first_of_call BIGINT DEFAULT NULL,
	num_of_call BIGINT DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (calculate_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- time of the last run of each synchronization
CREATE TABLE tbl_last_time_synch_hubspots (
	last_time_synch_id BIGINT NOT NULL AUTO_INCREMENT,
	action_name VARCHAR(255) DEFAULT NULL,
	last_time DATETIME DEFAULT NULL,
	account_id BIGINT DEFAULT NULL,
	account_no VARCHAR(255) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	upd_user VARCHAR(255) DEFAULT NULL,
	upd_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (last_time_synch_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- settings kept in the database (HubSpot key, EZ Light lead URLs, Totango service id)
CREATE TABLE tbl_ez_options (
	option_id BIGINT NOT NULL AUTO_INCREMENT,
	option_key VARCHAR(255) DEFAULT NULL,
	option_value TEXT DEFAULT NULL,
	PRIMARY KEY (option_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- services (AccountDAO.getAllService)
CREATE TABLE tbl_services (
	service_id BIGINT NOT NULL AUTO_INCREMENT,
	service_name VARCHAR(255) DEFAULT NULL,
	PRIMARY KEY (service_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- parameters (AccountDAO.getEzParams)
CREATE TABLE tbl_ez_params (
	param_name VARCHAR(255) NOT NULL,
	param_value TEXT DEFAULT NULL,
	PRIMARY KEY (param_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- accounts registered for customers (AccountDAO.registerAccount)
CREATE TABLE tbl_accounts (
	account_id BIGINT NOT NULL AUTO_INCREMENT,
	customer_id BIGINT DEFAULT NULL,
	account_name VARCHAR(255) DEFAULT NULL,
	email VARCHAR(255) DEFAULT NULL,
	contact_phone VARCHAR(255) DEFAULT NULL,
	disp_status VARCHAR(10) DEFAULT NULL,
	reg_user VARCHAR(255) DEFAULT NULL,
	reg_dttm DATETIME DEFAULT NULL,
	PRIMARY KEY (account_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- customers as the CRM lists them: tbl_customers with their subscription (location 0), sales follower,
-- customer-success support, login statistics, state and location
CREATE VIEW view_crm_customers AS
SELECT
	c.customer_id,
	c.customer_code,
	c.customer_type,
	c.channel_type,
	c.customer_full_name,
	c.company_name,
	c.company_title,
	c.company_time,
	c.company_size,
	c.partner_id,
	c.partner_name,
	c.partner_employee,
	c.industry_id,
	c.industry_name,
	c.customer_state_id,
	c.customer_state_date,
	c.customer_category_id,
	c.tree_path,
	c.contact_phone,
	c.phone,
	c.phone_ext1,
	c.phone_ext2,
	c.mobile,
	c.email,
	c.email_ext1,
	c.email_ext2,
	c.website,
	c.is_default,
	c.birthday,
	c.country_id,
	c.zone_id,
	c.state_id,
	c.city_id,
	c.district_id,
	c.address,
	c.description,
	c.disp_status,
	c.last_buy_dttm,
	c.location_id,
	c.account_domain,
	c.book_status,
	c.book_official_id,
	c.book_official_date,
	c.activate_date,
	c.contract_date,
	c.official_date,
	c.notify_date,
	c.lock_date,
	c.migrate_status,
	c.need_status,
	c.hold_status,
	c.payment_period,
	c.qualified_date,
	c.last_update_score_date,
	c.last_upgrade_date,
	c.last_downgrade_date,
	c.last_invite_date,
	c.is_promoter,
	c.is_invite,
	c.invite_status,
	c.sql_status,
	c.sql_date,
	c.warv_status,
	c.check_bant_user,
	c.check_bant_date,
	c.sdr_user,
	c.last_login_dttm,
	c.account_id,
	c.account_no,
	c.reg_dttm,
	c.reg_user,
	c.upd_dttm,
	c.upd_user,
	st.state_name,
	l.location_name,
	s.subscriber_id,
	s.location_type,
	s.register_user,
	s.register_name,
	s.register_date,
	s.total_location,
	s.active_location,
	s.total_pos,
	s.total_notify,
	s.expire_date,
	s.expire_status,
	s.suspend_date,
	s.use_status,
	s.lead_status,
	s.lead_score,
	s.initial_referer_url,
	s.initial_referer_domain,
	s.initial_operating_system,
	s.initial_device,
	s.initial_browser,
	s.initial_ip_address,
	s.initial_geo_location,
	s.initial_latitude,
	s.initial_longitude,
	s.initial_meta_description,
	s.landing_page,
	s.origin_channel_type,
	s.device_type,
	s.utm_source,
	s.utm_medium,
	s.utm_content,
	s.utm_campaign,
	s.utm_term,
	s.setup_id,
	s.setup_user,
	s.setup_name,
	s.setup_group_id,
	s.setup_status,
	s.setup_date,
	s.success_id,
	s.success_status,
	s.success_date,
	s.customer_success_status,
	s.customer_success_date,
	s.quit_reason,
	f.follower_id,
	f.follower_user,
	f.follower_name,
	f.follower_group_id,
	f.is_default AS follower_is_default,
	f.reg_dttm AS follow_date,
	sp.follower_id AS support_id,
	sp.follower_user AS support_user,
	sp.follower_name AS support_name,
	sp.follower_group_id AS support_group_id,
	sp.is_default AS support_is_default,
	sp.reg_dttm AS support_date,
	cs.statistic_id,
	cs.num_of_login,
	cs.num_of_action,
	cs.duration_login,
	cs.num_of_login_day,
	cs.num_of_login_week,
	cs.num_of_login_month
FROM tbl_customers c
LEFT JOIN tbl_customer_subscriber s ON s.customer_id = c.customer_id AND s.location_id = 0
LEFT JOIN tbl_customer_followers f ON f.customer_id = c.customer_id AND f.is_default = '1' AND f.customer_contact_id IS NULL AND f.customer_project_id IS NULL
LEFT JOIN tbl_customer_followers sp ON sp.customer_id = c.customer_id AND sp.is_default = '2' AND sp.customer_contact_id IS NULL AND sp.customer_project_id IS NULL
LEFT JOIN tbl_customer_statistics cs ON cs.customer_id = c.customer_id
LEFT JOIN tbl_states st ON st.state_id = c.state_id
LEFT JOIN tbl_locations l ON l.location_id = c.location_id;

-- locations of customers with their subscription (CustomerDAO.scanExpireCustomer)
CREATE VIEW view_crm_customer_locations AS
SELECT
	s.customer_id,
	c.customer_code,
	c.customer_full_name,
	c.customer_type,
	c.channel_type,
	s.location_id,
	l.location_name,
	l.location_type,
	l.disp_status AS location_status,
	s.subscriber_id,
	s.use_status,
	s.expire_status,
	s.expire_date AS current_expire_date,
	s.suspend_date,
	c.official_date,
	c.lock_date,
	l.account_id,
	l.account_no
FROM tbl_customer_subscriber s
LEFT JOIN tbl_customers c ON c.customer_id = s.customer_id
LEFT JOIN tbl_locations l ON l.location_id = s.location_id;
