/*
 * Starts the process. It registers each class in JOBS with the default Quartz scheduler, under a
 * cron expression read from settings, then starts the scheduler. After that it serves
 * ICustomerService over the JDK's built-in HTTP server on the configured port. Each request is
 * routed by its exact path to one service method, which receives the UTF-8 body and the accountId
 * query value. The string that method returns is written back as plain text.
 */
package ez.metrix.run;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ez.metrix.service.CustomerService;
import ez.metrix.service.ICustomerService;
import ez.metrix.utils.common.CommonUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

// the start: schedules the ten jobs, each by its cron setting, and publishes the customer web service
public class Main {

	/**
	 * The simple name of each class becomes its job identity, its trigger identity and its
	 * settings key. Simple names must therefore stay unique within this list.
	 */
	static final List<Class<? extends BaseStatefulJob>> JOBS = Arrays.asList(AutoPushCallToHubspot.class,
			AutoCalculateCallOfContact.class, AutoSynchronizeActivityToHubspot.class,
			AutoSynchronizeActivityHistoryToHubspot.class, AutoSynchronizeActivityHubspotToEzLight.class,
			AutoPushContactCreateToHubspot.class, AutoPushContactUpdateToHubspot.class, AutoPushContactToHubspot.class,
			AutoPushLoginOfContactToHubspot.class, AutoSynchronizeCSDataFromHubspot.class);

	public static void main(String[] args) throws Exception {
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		for (Class<? extends BaseStatefulJob> job : JOBS) {
			String name = job.getSimpleName();
			// The settings key is "cron." plus the simple name, for example
			// cron.AutoPushCallToHubspot. An unparsable expression throws here and stops startup
			// before the remaining jobs are scheduled or the server is published.
			scheduler.scheduleJob(JobBuilder.newJob(job).withIdentity(name).build(),
					TriggerBuilder.newTrigger().withIdentity(name)
							.withSchedule(CronScheduleBuilder.cronSchedule(CommonUtil.getSetting("cron." + name))).build());
		}
		// No trigger fires before this call, and it runs before the HTTP server is published.
		scheduler.start();
		// service.port must parse as an int. Otherwise Integer.parseInt throws after the scheduler
		// has already started.
		publish(new CustomerService(), Integer.parseInt(CommonUtil.getSetting("service.port")));
	}

	// GET /customer/test; POST /customer/{insertCustomer|updateCustomer|synchronizeTotango}?accountId=N with the contact's JSON
	static HttpServer publish(ICustomerService service, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/customer/", exchange -> {
			// The body is read for every request, GET included, and decoded as UTF-8 before
			// routing.
			String data = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Example: the query accountId=42&x=1 gives 42. No query, or no accountId parameter,
			// gives null, which goes to the service unchanged.
			Long accountId = accountId(exchange.getRequestURI().getQuery());
			// Only exact paths match, so /customer/test/ falls through to 404. The HTTP method is
			// never checked.
			switch (exchange.getRequestURI().getPath()) {
			case "/customer/test":
				answer(exchange, 200, service.test());
				break;
			case "/customer/insertCustomer":
				answer(exchange, 200, service.insertCustomer(accountId, data));
				break;
			case "/customer/updateCustomer":
				answer(exchange, 200, service.updateCustomer(accountId, data));
				break;
			case "/customer/synchronizeTotango":
				answer(exchange, 200, service.synchronizeTotango(accountId, data));
				break;
			default:
				answer(exchange, 404, "Not Found");
			}
		});
		server.start();
		return server;
	}

	/**
	 * Returns the first accountId parameter's value as a Long. An empty or non-numeric value, such
	 * as accountId=, makes Long.valueOf throw.
	 */
	private static Long accountId(String query) {
		if (query != null) {
			for (String parameter : query.split("&")) {
				if (parameter.startsWith("accountId=")) {
					return Long.valueOf(parameter.substring("accountId=".length()));
				}
			}
		}
		return null;
	}

	private static void answer(HttpExchange exchange, int status, String answer) throws IOException {
		// A null answer is sent as an empty body.
		byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		// A length of -1 tells HttpExchange there is no body; 0 would instead announce a chunked
		// body of unknown length.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		// Closing the response stream completes the exchange.
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
