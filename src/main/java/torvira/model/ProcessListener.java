package torvira.model;

import java.util.EventListener;

/**
 * ProcessListener listens if the current running
 * process has already finished.
 *
 */
public interface ProcessListener extends EventListener {

    /**
     *
     * @param process the finished process
     */
    public void processFinished(Process process);


}
