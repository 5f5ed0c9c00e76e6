/*
 * Picks the next base URL for one service group, identified by mark, from the list ServicePath
 * holds, and remembers which URLs have already been run. A caller asks getNextPath for a URL,
 * calls addRunedPath to exclude it, and asks again. Each call reloads the candidates into a
 * private list, so removals never touch ServicePath's lists. getType picks the policy: language
 * preference, a four-bit mask in serviceCount, or, for any other value, repeating the current
 * path.
 */
package com.cydara.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ServiceHub {

    /**
     * 普通的获取地址的调度类型
     */
    public static final int GS_ORDINARY = 0;
    /**
     * 从所有路径中获取一个彼此不重复的路径
     */
    public static final int GS_LESS_AND_EQUAL_FOUR = 1;


    private List<String> runedPaths = new ArrayList<>();//运行过的路径
    private List<String> httpPaths = new ArrayList<String>();//可选的路径
    private String CurrenBasePath;
    private Random random = new Random();
    private int mark;
    private String language;
    private int serviceCount;
    private boolean isChooseOne = false;
    private int getType;


    /**
     * Leaves getType and serviceCount at 0, so this hub uses GS_ORDINARY.
     */
    public ServiceHub(int mark, String language) {
        this.mark = mark;
        this.language = language;
    }

    public ServiceHub(int mark, String language, int getType, int serviceCount) {
        this.mark = mark;
        this.language = language;
        this.getType = getType;
        this.serviceCount = serviceCount;
    }


    /**
     * Keeps the three entries other than index run, drops any already run, and picks one at
     * random. Once all three have run, it picks at random among the run entries.
     */
    private String chooseThreePath(int run) {
        httpPaths.remove(run);
        httpPaths.removeAll(runedPaths);
        if (httpPaths.size() != 0) {
            return httpPaths.get(random.nextInt(httpPaths.size()));
        } else {
            return runedPaths.get(random.nextInt(runedPaths.size()));
        }
    }

    /**
     * Removes by index in sequence, so the second index refers to the list after the first
     * removal: chooseTwoPath(0, 1) on [a, b, c, d] removes a, then c, leaving b and d. When both
     * are already run, isChooseOne alternates between the first two run entries.
     */
    private String chooseTwoPath(int run1, int run2) {
        httpPaths.remove(run1);
        httpPaths.remove(run2);
        httpPaths.removeAll(runedPaths);
        if (httpPaths.size() != 0) {
            return httpPaths.get(random.nextInt(httpPaths.size()));
        } else {
            if (!isChooseOne) {
                isChooseOne = true;
                return runedPaths.get(0);
            } else {
                isChooseOne = false;
                return runedPaths.size() >= 2 ? runedPaths.get(1) : runedPaths.get(0);
            }
        }
    }

    /**
     * 获取可用的路径，可用路径最多4个，serviceCount 的低4位标记可用的路径
     */
    private String getServiceLessAndEqualFour() {
        if (httpPaths.size() == 0 && runedPaths.size() == 0) {
            return null;
        } else {
            // After four run entries the history resets and null is returned once, before the
            // cycle starts over.
            if (runedPaths.size() == 4) {
                runedPaths.clear();
                CurrenBasePath = "";
                this.isChooseOne = false;
                return null;
            } else {
                try {
                    // Bit 0 selects entry 3, bit 1 entry 2, bit 2 entry 1 and bit 3 entry 0; for
                    // example, serviceCount 5 keeps entries 1 and 3. Single-bit masks return their
                    // entry even if it has run. A masked value of 0 or above 15 matches no case
                    // and falls through to null.
                    switch (serviceCount & 0xff) {
                        case 1:
                            return httpPaths.get(3);
                        case 2:
                            return httpPaths.get(2);
                        case 3:
                            return chooseTwoPath(0, 0);
                        case 4:
                            return httpPaths.get(1);
                        case 5:
                            return chooseTwoPath(0, 1);
                        case 6:
                            return chooseTwoPath(0, 2);
                        case 7:
                            return chooseThreePath(0);
                        case 8:
                            return httpPaths.get(0);
                        case 9:
                            return chooseTwoPath(1, 1);
                        case 10:
                            return chooseTwoPath(1, 2);
                        case 11:
                            return chooseThreePath(1);
                        case 12:
                            return chooseTwoPath(2, 2);
                        case 13:
                            return chooseThreePath(2);
                        case 14:
                            return chooseThreePath(3);
                        case 15:
                            httpPaths.removeAll(runedPaths);
                            return httpPaths.get(random.nextInt(httpPaths.size()));
                    }
                } catch (Exception e) {
                    return null;
                }


            }
        }
        return null;
    }

    /**
     * 获取可用的路径，普通调度类型，按语言在未运行过的路径中选一个
     */

    private String getServiceOrdinary() {
        // The four-entry branches apply only while nothing has been run, since run entries are
        // removed first. With four paths and language en, the first pick is entry 2 or 3; after
        // one is run, the last remaining entry is chosen.
        httpPaths.removeAll(runedPaths);
        int pathSize = httpPaths.size();
        if (pathSize != 0) {
            if (!language.startsWith("zh")) {
                if (httpPaths.size() != 4) {
                    return httpPaths.get(httpPaths.size() - 1);
                } else {
                    int index = random.nextInt(2) + 2;
                    return httpPaths.get(index);
                }
            } else {
                if (pathSize != 4) {
                    return httpPaths.get(0);
                } else {
                    int index = random.nextInt(2);
                    return httpPaths.get(index);
                }
            }
        } else {
            // Exhausted candidates clear the history, so the next call starts again from the full
            // list.
            runedPaths.clear();
            CurrenBasePath = "";
            return null;
        }

    }


    public String getNextPath() {
        String nextPath;
        httpPaths.clear();
        if (getType == GS_ORDINARY) {
            httpPaths.addAll(ServicePath.getInstance().getPaths(mark));
            nextPath = getServiceOrdinary();
            CurrenBasePath = nextPath;
        } else if (getType == GS_LESS_AND_EQUAL_FOUR) {
            httpPaths.addAll(ServicePath.getInstance().getPaths(mark));
            nextPath = getServiceLessAndEqualFour();
            CurrenBasePath = nextPath;
        } else {
            nextPath = CurrenBasePath;
        }
        return nextPath;
    }

    /**
     * Records the current path, so it must follow a getNextPath that returned one. The current
     * path is then null until the next getNextPath.
     */
    public void addRunedPath() {
        runedPaths.add(CurrenBasePath);
        CurrenBasePath = null;
    }

    public void clearAllPath() {
        runedPaths.clear();
        CurrenBasePath = null;
        this.isChooseOne = false;
    }

    public String getLanguage() {
        return language;
    }

    public int getMark() {
        return mark;
    }

    @Override
    public String toString() {
        return "ServiceHub{" +
                "runedPaths=" + runedPaths +
                ", httpPaths=" + httpPaths +
                ", CurrenBasePath='" + CurrenBasePath + '\'' +
                ", random=" + random +
                ", mark=" + mark +
                ", language='" + language + '\'' +
                ", serviceCount=" + serviceCount +
                ", isChooseOne=" + isChooseOne +
                ", getType=" + getType +
                '}';
    }
}
