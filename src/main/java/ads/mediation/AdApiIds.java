/*
 * Holds two fixed tables of int pairs and looks a pair up by its first element with a linear scan,
 * returning the whole pair or null when nothing matches.
 */
package ads.mediation;

public class AdApiIds {
    public static final int[][] ADV_VIDEO_INTERS_API_IDS = {
            {522, 22}, {524, 24}
    };
    public static final int[][] ADV_API_IDS = {
            {501, 2}, {502, 4}, {503, 5}, {504, 6}, {505, 7}, {506, 8}, {507, 9}, {508, 10},
            {509, 11}, {510, 12}, {511, 13}, {512, 14}, {513, 15}, {514, 16}, {515, 17},
            {516, 18}, {517, 1}, {518, 3}, {519, 19}, {520, 20}, {521, 21}, {522, 22},
            {523, 23}, {524, 24}, {525, 25}, {526, 26}, {527, 27}, {528, 28}, {529, 29},
            {530, 30}, {531, 31}, {532, 32}, {533, 33}, {534, 34}, {535, 35}, {536, 36},
            {537, 37}, {538, 38}, {539, 39}, {540, 40}
    };

    /**
     * Only the first element is compared: 505 returns {505, 7}, and any key outside 501–540
     * returns null, so callers must check.
     */
    public static int[] getApiIds(int apiCacheKey){
        for (int[] apiIds: ADV_API_IDS){
            if (apiIds[0] == apiCacheKey){
                return apiIds;
            }
        }
        return null;
    }

    public static int[] getVideoIntersApiIds(int adzId){
        for (int[] apiIds: ADV_VIDEO_INTERS_API_IDS){
            if (apiIds[0] == adzId){
                return apiIds;
            }
        }
        return null;
    }
}
