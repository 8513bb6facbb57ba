/*
 * Coordinates file transfers as a singleton over a FileUpDownDao record per entity, two static
 * Vectors of active tasks and two fixed pools of three threads, one for downloads and one for
 * uploads. startDownload makes sure a record exists, then starts the task at once if its direction
 * has fewer than POOL_SIZE active tasks, or marks it waiting for NetFileService to start later.
 * The stop methods mark the record suspended, take the matching task out of its list by id and
 * kill it. Instance methods synchronize on the singleton, but the static lists are also changed by
 * NetFileService, which relies on Vector's own locking.
 */
package net.telvonix.platform.netfile.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.telvonix.platform.netfile.database.FileUpDownDao;
import net.telvonix.platform.netfile.entity.FileUpDown;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;

public class NetfileManager {
    /**
     * Static so NetFileService can read and prune them; entries are added in download and removed
     * by stopDownloading or by the service.
     */
    public static Vector<TanslateRunnable> downList = new Vector<TanslateRunnable>();
    public static Vector<TanslateRunnable> upList = new Vector<TanslateRunnable>();

    private static final String TAG = "NetfileManager";
    /**
     * Limit on active tasks per direction and the pool thread count; NetFileService uses the
     * literal 3 for the same limit.
     */
    public static final int POOL_SIZE = 3;

    /**
     * Static pools outlive destory(), which resets only the instance.
     */
    public static ExecutorService downExecutor = Executors.newFixedThreadPool(POOL_SIZE);
    public static ExecutorService upExecutor = Executors.newFixedThreadPool(POOL_SIZE);


    private Context context;
    private FileUpDownDao netFileDao;

    private NetfileManager(Context context) {
        // Keeps the application context so the singleton does not hold an Activity.
        this.context = context.getApplicationContext();
        netFileDao=new FileUpDownDao(this.context);
    }

    private static NetfileManager instance = null;

    public static synchronized NetfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetfileManager(context);
        }
        return instance;
    }
    /**
     * Clears only the singleton; the next getInstance builds a new one with a new dao, while the
     * lists and executors stay.
     */
    public static synchronized void destory()
    {
        instance=null;
    }


    /**
     * With restart false, an existing record already in the success state is left untouched; with
     * restart true it is run again.
     */
    public synchronized void startDownload(final NetFileEntity netFileEntity, boolean restart) {

        //create a new downloaditem
        if (!netFileDao.isExists(netFileEntity)) {
            netFileDao.insert(netFileEntity);
        }
        //get exits downloaddata
        else
        {
            if(!restart)
            {
                // The stored record's state decides this, not the state of the entity passed in.
                NetFileEntity entity= netFileDao.getDownloadById(netFileEntity.upordown,netFileEntity.moduleid,netFileEntity.pkvalue,netFileEntity.id);
                if(entity.state==FileUpDownState.STATE_SUCCESS)
                {
                    return;
                }
            }
        }

        // A failed entity restarts from byte zero; this uses the state of the passed entity.
        if (netFileEntity.state == FileUpDownState.STATE_FAIL)
        {
            netFileEntity.downlength = 0;
            netFileDao.updataLenth(netFileEntity);
        }
        int size;
        if (netFileEntity.upordown == FileUpDown.DOWN)
        {
            size=downList.size();
        }else
        {
            size= upList.size();
        }

        // Example: with 3 downloads active the entity is saved as waiting and NetFileService
        // starts it once a slot frees.
        if (size < POOL_SIZE) {
            download(netFileEntity);
        } else {
            netFileEntity.state = FileUpDownState.STATE_WATTING;
            netFileDao.updateState(netFileEntity);
        }

        // start service
        NetFileService.startService(context);
    }







    /**
     * Does not check the pool size; callers are startDownload after its check and NetFileService
     * when topping up. The state is saved as downloading before the task is submitted.
     */
    public synchronized void download(NetFileEntity netFileEntity) {
        netFileEntity.state = FileUpDownState.STATE_DOWNLOADING;
        netFileDao.updateState(netFileEntity);
        if (netFileEntity.upordown == FileUpDown.DOWN)
        {
            TanslateRunnable downRunnable = new BreakPointDownRunnable(context, netFileEntity);
            // Added to the list before execute so a stop can find it even before a pool thread
            // picks it up.
            downList.add(downRunnable);
            downExecutor.execute(downRunnable);
        }
        else
        {
            TanslateRunnable pieceUpRunnable = new PieceUpRunnable(context, netFileEntity);
            upList.add(pieceUpRunnable);
            upExecutor.execute(pieceUpRunnable);
        }
    }

    /**
     * Matches by id and handles only the first match; removing inside the index loop is fine
     * because the loop breaks right after.
     */
    private synchronized void stopDownloading(NetFileEntity netFileEntity) {
        netFileEntity.state = FileUpDownState.STATE_SUSPEND;
        netFileDao.updateState(netFileEntity);
        TanslateRunnable item;
        List<TanslateRunnable> doingList;
        if (netFileEntity.upordown == FileUpDown.DOWN)
        {
            doingList = downList;
        }
        else
        {
            doingList = upList;
        }
        for (int k = 0; k < doingList.size(); k++) {
            item = doingList.get(k);
            if (!TextUtils.equals(netFileEntity.id, item.getID())) {
                continue;
            }
            doingList.remove(item);
            if (item != null) {
                item.killTread();
            }
            netFileDao.stopDoing(netFileEntity);
            break;
        }
    }

    /**
     * Clears the waiting mark in the database first, then stops the task if one is active; with
     * none in the list only the suspend state is saved.
     */
    public synchronized void stopDownloadWait(NetFileEntity netFileEntity) {
        netFileDao.stopWaiting(netFileEntity);
        stopDownloading(netFileEntity);
    }

    public synchronized void stopRunnable(NetFileEntity netFileEntity) {
        // Entries already in the success state are left as they are.
        if (netFileEntity.state != FileUpDownState.STATE_SUCCESS) {
            stopDownload(netFileEntity);
        }
    }
    public synchronized void stopDownload(NetFileEntity item) {
        // The path is chosen from the state held by the passed entity, not from the database.
        if (item.state == FileUpDownState.STATE_DOWNLOADING) {
            stopDownloading(item);
        } else {
            stopDownloadWait(item);
        }
    }
    @Deprecated
    private synchronized void stopAllRunnable(int upordown) {
        List<NetFileEntity> dataList = netFileDao.queryRunnable(upordown);
        for (NetFileEntity item : dataList) {
            stopRunnable(item);
        }
    }
    @Deprecated
    public synchronized void startAll(int upordown) {
        netFileDao.startAll(upordown);
        NetFileService.startService(context);

    }
    @Deprecated
    public synchronized void deleteAll(int upordown, int state) {
        if (state != FileUpDownState.STATE_SUCCESS) {
            stopAllRunnable(upordown);
        }
        netFileDao.deleteAll(upordown, state);

    }
    @Deprecated
    public synchronized void delete(NetFileEntity netFileEntity) {
        stopRunnable(netFileEntity);
        netFileDao.delete(netFileEntity);
    }
    /**
     * Only inserts records; nothing is started until startDownload or NetFileService picks them
     * up.
     */
    public synchronized void prepare(List<NetFileEntity> dataList) {
        netFileDao.insert(dataList);
    }
    public synchronized void prepare(NetFileEntity entity) {
        netFileDao.insert(entity);
    }

    @Deprecated
    public synchronized List<NetFileEntity> getAllRunnable(int upordown) {
        return netFileDao.queryRunnable(upordown);
    }
    @Deprecated
    public synchronized List<NetFileEntity> getAllDone() {
        return netFileDao.queryDone();
    }
    public synchronized int queryTanslateing(String moduleid,String pkvalue) {
        return netFileDao.queryTanslateing(moduleid,pkvalue);
    }

    /**
     * 根据模块和pk值获取下载信息
     * @param upordown  上传还是下载
     * @param moduleid  模块
     * @param pkvalue   pk值
     */
    public synchronized List<NetFileEntity> getAllDownloadByModel(int  upordown, String moduleid,String pkvalue)
    {
        return netFileDao.queryAllByModule(upordown,moduleid,pkvalue);
    }
    public synchronized NetFileEntity getDownloadById(int  upordown, String moduleid, String pkvalue, String fileId)
    {
        return netFileDao.getDownloadById(upordown,moduleid,pkvalue,fileId);
    }
}
