package ez.metrix.manager;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

// the common super-interface of the managers: the Spring context that holds the DAOs
public interface IBaseManager {

	ApplicationContext context = new ClassPathXmlApplicationContext("ezmetrix-context.xml");
}
