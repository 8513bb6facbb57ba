/*
 * Started service that runs one background thread to drive the transfer queues while work remains.
 * Every 2 seconds the thread drops tasks the database no longer marks as doing from
 * NetfileManager's shared lists and starts waiting records until three are active. The thread ends
 * once both lists and both waiting queues are empty. onStartCommand creates a new thread only when
 * no live one exists, so repeated startService calls from NetfileManager do not start duplicates.
 */
package net.telvonix.platform.netfile.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.netfile.database.FileUpDownDao;
import net.telvonix.platform.netfile.entity.FileUpDown;
import net.telvonix.platform.netfile.entity.NetFileEntity;

public class NetFileService extends Service {
    private boolean serviceQuit = true;
    private Thread loopThread = null;
    private FileUpDownDao fileUpDownDao;
    public static void startService(Context contxt)
    {
        Intent it = new Intent(contxt, NetFileService.class);
        contxt.startService(it);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        fileUpDownDao=new FileUpDownDao(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("NetFileService", "启动服务");
        // Also restarts the loop after an earlier one ended because all queues had emptied.
        if (loopThread == null || !loopThread.isAlive())
        {
            serviceQuit = false;
            loopThread = new Thread(loopRunnable);
            loopThread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceQuit = true;
    }

    private Runnable loopRunnable = new Runnable() {

        @Override
        public void run() {
            // With short-circuit evaluation the upload side is pruned and refilled only on passes
            // where isOver reports the download side finished.
            while (!isOver(NetfileManager.downList,FileUpDown.DOWN) || !isOver(NetfileManager.upList,FileUpDown.UP))
            {
                try
                {
                    Thread.sleep(2000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns true only when nothing is active in doingList and nothing of this direction waits in
     * the database.
     */
    private  boolean isOver(List<TanslateRunnable> doingList,int upordown) {

        for (TanslateRunnable item : new ArrayList<TanslateRunnable>(doingList))
        {
            if (!fileUpDownDao.isDoing(item.netFileEntity))
            {
                // Scans a copy and removes by element, so removals made elsewhere do not
                // shift the target.
                doingList.remove(item);
            }
        }

        // Number of free slots is 3 minus len; for example, with 1 active and 5 waiting, i runs 0
        // and 1, so two start, and none start at 3 or more.
        int len = doingList.size();
        List<NetFileEntity> downEntities=fileUpDownDao.queryWaiting(upordown);
        if (len == 0&&downEntities.size()==0) {
            return true;
        }
        if (downEntities.size()!=0) {
            int size = downEntities.size();
            for (int i = 0; i < size&&i<3-len; i++) {
                NetFileEntity entity=downEntities.get(i);
                // download adds the new task to the shared list, so the next pass counts it as
                // active.
                NetfileManager.getInstance(getApplicationContext()).download(entity);
            }
        }
        // false whenever work remains, even if no new transfer was started in this pass.
        return false;
    }
}
