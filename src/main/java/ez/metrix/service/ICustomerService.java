/*
 * Declares the four operations that the HTTP server routes to: a test call, and inserting,
 * updating and synchronizing customers for an account from a data string.
 */
package ez.metrix.service;

public interface ICustomerService {

	String test();

	String insertCustomer(Long accountId, String data);

	String updateCustomer(Long accountId, String data);

	String synchronizeTotango(Long accountId, String data);
}
