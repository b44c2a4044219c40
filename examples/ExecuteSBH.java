import com.valvalia.enterprise.sbh.model.SBHModelManager;
import com.valvalia.enterprise.sbh.service.ExecutionContext;
import com.valvalia.enterprise.sbh.service.SBHExecutor;

/**
 * Does the host's part: executes the stored definitions that match the search key (default %).
 */
public class ExecuteSBH
{

	public static void main(String[] args) throws Exception
	{
		SBHModelManager manager = new SBHModelManager();
		SBHExecutor.getInstance().execute(manager,
				manager.listSBH(args.length > 0 ? args[0] : "%"),
				new ExecutionContext(true));
	}

}
