/*
 * Supplies one shared, lazily built table of thirty IntPair entries whose second value runs from 1
 * to 30 as the first value rises. The first getConfigs call fills the list and later calls return
 * that same list object, so a change one caller makes to it is seen by every other caller.
 */
package analytics;

import java.util.ArrayList;

public class OnlineTimeConfigs {
    private ArrayList<IntPair> configs;
    private final static OnlineTimeConfigs instance = new OnlineTimeConfigs();
    public static OnlineTimeConfigs getInstance(){
        return instance;
    }

    /**
     * The non-null check alone decides whether to rebuild, so a list a caller has cleared stays
     * empty and is not filled again.
     */
    public ArrayList<IntPair> getConfigs() {

        if(configs != null){
            return configs;
        }

        // Capacity 30 matches the thirty entries added below; OnlineTimeHelper multiplies each
        // first value by 60 before comparing it with the current timestamp.
        configs = new ArrayList<>(30);


        //对于data的配置，请查看事件"app_run_level"
        configs.add(new IntPair(1 ,1 ));
        configs.add(new IntPair(5 ,2 ));
        configs.add(new IntPair(10 ,3 ));
        configs.add(new IntPair(15 ,4 ));
        configs.add(new IntPair(20 ,5 ));
        configs.add(new IntPair(30 ,6 ));
        configs.add(new IntPair(40 ,7 ));
        configs.add(new IntPair(60 ,8 ));
        configs.add(new IntPair(120 ,9 ));
        configs.add(new IntPair(300 ,10 ));
        configs.add(new IntPair(600 ,11 ));
        configs.add(new IntPair(900 ,12 ));
        configs.add(new IntPair(1200 ,13 ));
        configs.add(new IntPair(1500 ,14 ));
        configs.add(new IntPair(1800 ,15 ));
        configs.add(new IntPair(2400 ,16 ));
        configs.add(new IntPair(3000 ,17 ));
        configs.add(new IntPair(3600 ,18 ));
        configs.add(new IntPair(4200 ,19 ));
        configs.add(new IntPair(5400 ,20 ));
        configs.add(new IntPair(6600 ,21 ));
        configs.add(new IntPair(7800 ,22 ));
        configs.add(new IntPair(9000 ,23 ));
        configs.add(new IntPair(12000 ,24 ));
        configs.add(new IntPair(15000 ,25 ));
        configs.add(new IntPair(18000 ,26 ));
        configs.add(new IntPair(21000 ,27 ));
        configs.add(new IntPair(24000 ,28 ));
        configs.add(new IntPair(27000 ,29 ));
        configs.add(new IntPair(30000 ,30 ));

        return configs;
    }
}
