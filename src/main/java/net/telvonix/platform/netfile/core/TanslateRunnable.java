/*
 * Base task for file transfers: it holds the task's entity, its id and a FileUpDownDao built from
 * the application context. It also offers a kill flag that subclasses poll; run does nothing here
 * and subclasses override it.
 */
package net.telvonix.platform.netfile.core;

import android.content.Context;

import net.telvonix.platform.netfile.database.FileUpDownDao;
import net.telvonix.platform.netfile.entity.NetFileEntity;

public class TanslateRunnable implements Runnable {

    /**
     * volatile so that a kill set from another thread is seen by the transfer thread.
     */
    protected volatile boolean killflag = false;//终止标识
    protected Context context;
    protected String id;
    protected FileUpDownDao fileUpDownDao;
    protected NetFileEntity netFileEntity;
    
    public TanslateRunnable(Context context, NetFileEntity netFileEntity) {
        this.context = context;
        this.fileUpDownDao = new FileUpDownDao(context.getApplicationContext());
		this.netFileEntity = netFileEntity;
        this.id = netFileEntity.id;
    }
    
    public void killTread() {
        killflag = true;
    }
    
    public String getID() {
        return id;
    }
    
    @Override
    public void run() {

    }    
}
