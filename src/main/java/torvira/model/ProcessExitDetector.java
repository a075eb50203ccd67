package torvira.model;

import java.util.ArrayList;
import java.util.List;

/**
 * ProcessExitDetector waits in its own thread for a process
 * to end (or none, if it could not be started) and then tells
 * every ProcessListener added to it.
 *
 */
public class ProcessExitDetector extends Thread {

    /**
     * The process is null when it could not be started.
     */
    private Process process;
    /**
     * Listeners should be added before start; the list is read by the detector thread.
     */
    private List<ProcessListener> listeners = new ArrayList<ProcessListener>();

    /**
     *
     * @param process the process to wait for
     */
    public ProcessExitDetector(Process process) {
        this.process = process;
    }

    public void run() {
        try {
            // With no process the listeners are told at once, and get null.
            if (process != null) {
                process.waitFor();
            }
            for (ProcessListener listener : listeners) {
                listener.processFinished(process);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param listener told once the process has ended
     */
    public void addProcessListener(ProcessListener listener) {
        listeners.add(listener);
    }

}
