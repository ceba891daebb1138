package ez.metrix.run;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.PersistJobDataAfterExecution;
import org.springframework.scheduling.quartz.QuartzJobBean;

// a stateful Quartz job: one run of a job at a time, its job data kept between runs
@DisallowConcurrentExecution
@PersistJobDataAfterExecution
public abstract class BaseStatefulJob extends QuartzJobBean {
}
