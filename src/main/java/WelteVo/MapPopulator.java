package WelteVo;

import WelteVo.RobotWorld.BreakBrick;
import WelteVo.RobotWorld.Clutter;
import WelteVo.RobotWorld.Fwomp;
import WelteVo.RobotWorld.Hunter;
import WelteVo.RobotWorld.LaserBud;
import WelteVo.RobotWorld.LaserTurret;
import WelteVo.RobotWorld.MrTurret;
import WelteVo.RobotWorld.MrsTurret;
import WelteVo.RobotWorld.Pulsar;
import WelteVo.RobotWorld.RoboRadish;
import WelteVo.RobotWorld.Rotator;
import WelteVo.RobotWorld.Stalker;
import WelteVo.RobotWorld.SuperFwomp;
import WelteVo.RobotWorld.TractorBlue;
import WelteVo.RobotWorld.TractorBros;
import WelteVo.RobotWorld.TractorRed;
import WelteVo.RobotWorld.WallCrawler;
import WelteVo.RobotWorld.WaspNest;

import Game.DebuggerClass;
import Game.GameMode;
import Game.GamePanel;
import Game.ObjectNode;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Honey;
import Objects.RoboMiniBossExit;
import Objects.TractorDoor;

import Scripts.TractorBrosScript;

import Utilities.Dice;
import Utilities.IntWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class MapPopulator {
    
    //TODO 'x' is now allocated for "exact" spawn types. these spawn types are
    //spawned regardless of the spawnPercentages from GameMode. Use this for
    //any spawn type that will only ever occur exactly once in the map,
    //like the tractordoors/tractorbros.
    //The 'u' is for "unique" spawners
    public static ArrayList<BadGuy> spawn(Spawner s, Map map, GamePanel gp,
            boolean spawnAnyway) {
        ArrayList<BadGuy> list = new ArrayList<>();
        // This runs before the switch because createBreakBrick and every health value below read
        // the static multiplier set here.
        healthMult = GameMode.levelToHealth(map.levelNumber);
        // valueOf throws IllegalArgumentException for a type name that is not in Entities. Types
        // without a case, such as wallzoid, spawn nothing and return an empty list.
        switch (Entities.valueOf(s.getType())) {
            case fwomp:
                // A spawner is skipped while the level is below the level its type first appears
                // on. spawnAnyway bypasses this check.
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                // The mob is offset 1 right and 4 down from the spawner.
                list.addAll(generateFwompMob(map, s.x + 1, s.y + 4));
                break;
            case rolobot:
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                break;
            case superfwomp:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                // A super fwomp is placed 3 right and 10 down from the spawner. The unique case
                // differs only by the final flag.
                SuperFwomp sf = new SuperFwomp(map, s.x + 3, s.y + 10,
                        healthMult * GameMode.badGuyHealth(s.getType()), GamePanel.objectAnimMap, false);
                objectList[3].insert("badGuy" + bgNum++, sf);
                list.add(sf);
                break;
            case superfwompunique:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                SuperFwomp sf1 = new SuperFwomp(map, s.x + 3, s.y + 10,
                        healthMult * GameMode.badGuyHealth(s.getType()), GamePanel.objectAnimMap, true);
                objectList[3].insert("badGuy" + bgNum++, sf1);
                list.add(sf1);
                break;
            case mrturretfloor:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                // Floor turrets are raised 8 above the spawner and get false. Ceiling turrets keep
                // s.y and get true.
                MrTurret turr = new MrTurret(map, s.x - 4, s.y - 8,
                        healthMult * GameMode.badGuyHealth(s.getType()), GamePanel.objectAnimMap, false);
                objectList[3].insert("badGuy" + bgNum++, turr);
                list.add(turr);
                // Turrets also go into collidableWelteVo, as do laser turrets, nests and stalkers.
                map.collidableWelteVo.add(turr);
                break;
            case mrturretceiling:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                MrTurret mrt2 = new MrTurret(map, s.x - 4, s.y,
                        healthMult * GameMode.badGuyHealth(s.getType()), GamePanel.objectAnimMap, true);
                objectList[3].insert("badGuy" + bgNum++, mrt2);
                list.add(mrt2);
                map.collidableWelteVo.add(mrt2);
                break;
            case mrsturretfloor:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                MrsTurret mrst = new MrsTurret(map, s.x - 4, s.y - 8,
                        healthMult * GameMode.badGuyHealth(s.getType()), GamePanel.objectAnimMap, false);
                objectList[3].insert("badGuy" + bgNum++, mrst);
                list.add(mrst);
                map.collidableWelteVo.add(mrst);
                break;
            case mrsturretceiling:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                MrsTurret mrst2 = new MrsTurret(map, s.x - 4, s.y,
                        healthMult * GameMode.badGuyHealth(s.getType()), GamePanel.objectAnimMap, true);
                objectList[3].insert("badGuy" + bgNum++, mrst2);
                list.add(mrst2);
                map.collidableWelteVo.add(mrst2);
                break;
            case tractordoor1:
                TractorDoor td = new TractorDoor(map, s.x - 4,
                        s.y, GamePanel.objectAnimMap, "tractordoor1", 1);
                objectList[5].insert("tractordoor1", td);
                map.badGuyCollidableObjects.add(td);
                // The door is stored in a fixed script slot, so a second tractordoor1 spawner
                // replaces the first one there.
                TractorBrosScript.doors[0] = td;
                break;
            case tractordoor2:
                TractorDoor td1 = new TractorDoor(map, s.x - 4,
                        s.y, GamePanel.objectAnimMap, "tractordoor2", 1);
                // The second door is marked as not on the left, which is the only difference from
                // tractordoor1 apart from its key and slot.
                td1.onLeft = false;
                objectList[5].insert("tractordoor2", td1);
                map.badGuyCollidableObjects.add(td1);
                TractorBrosScript.doors[1] = td1;
                break;
            case robominibossexit1:
                RoboMiniBossExit td5 = new RoboMiniBossExit(map, s.x - 4,
                        s.y, "", GamePanel.objectAnimMap, "robominibossexit1", 1);
                objectList[3].insert("robominibossexit1", td5);
                TractorBrosScript.exits[0] = td5;
                break;
            case robominibossexit2:
                RoboMiniBossExit td6 = new RoboMiniBossExit(map, s.x - 4,
                        s.y, "", GamePanel.objectAnimMap, "robominibossexit2", 1);
                objectList[3].insert("robominibossexit2", td6);
                TractorBrosScript.exits[1] = td6;
                break;
            case tractorbros:
                // Blue is placed 25 right and 5 down from the spawner. Red is placed 60 left and
                // 12 up.
                TractorBlue tb = new TractorBlue(s.x + 25,
                        s.y + 5, healthMult * GameMode.badGuyHealth("tractorbroblue"),
                        GamePanel.objectAnimMap, map);
                TractorRed tr = new TractorRed(s.x - 60,
                        s.y - 12, healthMult * GameMode.badGuyHealth("tractorbrored"),
                        GamePanel.objectAnimMap);
                TractorBros tractorbros = new TractorBros(tb, tr);
                // The pair object needs both tractors before it exists, so each tractor is linked
                // back to it afterwards.
                tr.setBros(tractorbros);
                tb.setBros(tractorbros);
                // These use fixed keys rather than the badGuy counter, and the counter is not
                // advanced.
                objectList[3].insert("tractorbros", tractorbros);
                objectList[3].insert("tractorred", tr);
                objectList[3].insert("tractorblue", tb);
                TractorBrosScript.tractorBros = tractorbros;
                break;
            case laserbud:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                // Laser buds are kept out of the yellow zone unless forced.
                if (map.getZone() == UniverseCreator.YELLOWZONE && !spawnAnyway)
                    return list;
                LaserBud lb = new LaserBud(s.x,
                        s.y, healthMult * GameMode.badGuyHealth(s.getType()),
                        GamePanel.objectAnimMap, true, map);
                objectList[2].insert("badGuy" + bgNum++, lb);
                list.add(lb);
                break;
            case laserturret:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                // Laser turrets spawn only in the green zone unless forced.
                if (map.getZone() != UniverseCreator.GREENZONE && !spawnAnyway)
                    return list;
                LaserTurret laserT = new LaserTurret(map, s.x + 4,
                        s.y, healthMult * GameMode.badGuyHealth(s.getType()),
                        GamePanel.objectAnimMap, true);
                objectList[3].insert("badGuy" + bgNum++, laserT);
                map.collidableWelteVo.add(laserT);
                list.add(laserT);
                break;
            case honey:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn("honey")
                        && !spawnAnyway)
                    return list;
                if (map.getZone() != UniverseCreator.YELLOWZONE || spawnAnyway)
                    return list;
                Honey h = new Honey(map, s.x, s.y, "",
                        GamePanel.objectAnimMap, "badGuy" + bgNum++, 6);
                objectList[6].insert(h.id, h);
                map.honeyList.add(h);
                break;
            case honeysl:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn("honey")
                        && !spawnAnyway)
                    return list;
                if (map.getZone() != UniverseCreator.YELLOWZONE || spawnAnyway)
                    return list;
                Honey h2 = new Honey(map, s.x, s.y, "sl",
                        GamePanel.objectAnimMap, "badGuy" + bgNum++, 6);
                objectList[6].insert(h2.id, h2);
                map.honeyList.add(h2);
                break;
            case honeysr:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn("honey")
                        && !spawnAnyway)
                    return list;
                if (map.getZone() != UniverseCreator.YELLOWZONE || spawnAnyway)
                    return list;
                Honey h3 = new Honey(map, s.x, s.y, "sr",
                        GamePanel.objectAnimMap, "badGuy" + bgNum++, 6);
                objectList[6].insert(h3.id, h3);
                map.honeyList.add(h3);
                break;
            case waspnest:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                if (map.getZone() != UniverseCreator.YELLOWZONE || spawnAnyway)
                    return list;
                // The nest receives bgNum before the increment, so it holds the same number as its
                // own key.
                WaspNest nest = new WaspNest(map, s.x, s.y,
                        healthMult * GameMode.badGuyHealth(s.getType()),
                        GamePanel.objectAnimMap, objectList[3], bgNum);
                objectList[7].insert("badGuy" + bgNum++, nest);
                map.collidableWelteVo.add(nest);
                break;
            case breakbrick:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn("breakbrick")
                        && !spawnAnyway)
                    return list;
                // debugBricks places bricks in any zone. Otherwise they appear only in the purple
                // zone.
                if (!debugBricks && (map.getZone() != UniverseCreator.PURPLEZONE
                        || spawnAnyway))
                    return list;
                createBreakBrick(map, s.x, s.y);
                break;
            case breakbrick2:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn("breakbrick")
                        && !spawnAnyway)
                    return list;
                if (!debugBricks && (map.getZone() != UniverseCreator.PURPLEZONE
                        || spawnAnyway))
                    return list;
                // The row is laid out left to right in 16-unit steps. breakbrick2 places bricks at
                // s.x and s.x + 16.
                int xx = 0;
                for (int i = 0; i < 2; i++) {
                    createBreakBrick(map, s.x + xx, s.y);
                    xx += 16;
                }
                break;
            case breakbrick3:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn("breakbrick")
                        && !spawnAnyway)
                    return list;
                if (!debugBricks && (map.getZone() != UniverseCreator.PURPLEZONE
                        || spawnAnyway))
                    return list;
                int xx2 = 0;
                for (int i = 0; i < 3; i++) {
                    createBreakBrick(map, s.x + xx2, s.y);
                    xx2 += 16;
                }
                break;
            case breakbrick4:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn("breakbrick")
                        && !spawnAnyway)
                    return list;
                if (!debugBricks && (map.getZone() != UniverseCreator.PURPLEZONE
                        || spawnAnyway))
                    return list;
                int xx3 = 0;
                for (int i = 0; i < 4; i++) {
                    createBreakBrick(map, s.x + xx3, s.y);
                    xx3 += 16;
                }
                break;
            case breakbrick5:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn("breakbrick")
                        && !spawnAnyway)
                    return list;
                if (!debugBricks && (map.getZone() != UniverseCreator.PURPLEZONE
                        || spawnAnyway))
                    return list;
                int xx4 = 0;
                for (int i = 0; i < 5; i++) {
                    createBreakBrick(map, s.x + xx4, s.y);
                    xx4 += 16;
                }
                break;
            case cluttersingle:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                createSingleRobotClutter(map, s.x, s.y);
                break;
            case monitorleft:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                // Monitor and single clutter health is not scaled by healthMult.
                Clutter c = new Clutter(map, s.x, s.y,
                        GameMode.badGuyHealth(s.getType()), 7);
                objectList[6].insert("badGuy" + bgNum++, c);
                break;
            case monitorright:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                Clutter c2 = new Clutter(map, s.x, s.y,
                        GameMode.badGuyHealth(s.getType()), 8);
                objectList[6].insert("badGuy" + bgNum++, c2);
                break;
            case hunter:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                Hunter hunt = new Hunter(map, s.x, s.y,
                        healthMult * GameMode.badGuyHealth(s.getType()), GamePanel.objectAnimMap, 3);
                objectList[3].insert("badGuy" + bgNum++, hunt);
                list.add(hunt);
                break;
            case wallcrawler:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                WallCrawler crawl = new WallCrawler(map, s.x, s.y, 
                        healthMult * GameMode.badGuyHealth("wallcrawler"), GamePanel.objectAnimMap);
                objectList[2].insert("badGuy" + bgNum++, crawl);
                list.add(crawl);
                break;
            case pulsar:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                Pulsar p = new Pulsar(map, s.x, s.y, GamePanel.objectAnimMap);
                objectList[2].insert("badGuy" + bgNum++, p);
                list.add(p);
                break;
            case stalker:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                Stalker stalker = new Stalker(map, s.x, s.y + 8,
                        healthMult * GameMode.badGuyHealth("stalker"), GamePanel.objectAnimMap);
                objectList[3].insert("badGuy" + bgNum++, stalker);
                map.collidableWelteVo.add(stalker);
                // Stalkers are also listed in frontOfPlayerList, unlike the other bad guys here.
                map.frontOfPlayerList.add(stalker);
                list.add(stalker);
                break;
            case rotator:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                Rotator r = new Rotator(map, s.x, s.y,
                        healthMult * GameMode.badGuyHealth("rotator"), GamePanel.objectAnimMap);
                objectList[2].insert("badGuy" + bgNum++, r);
                list.add(r);
                break;
            case roboradish:
                //should return if the map level number (starting from zero) is less
                //than the map level number that this particular badguy first spawns on.                
                if (map.levelNumber <
                        GameMode.badGuyFirstSpawn(s.getType())
                        && !spawnAnyway)
                    return list;
                RoboRadish rr = new RoboRadish(map, s.x, s.y,
                        healthMult * GameMode.badGuyHealth("roboradish"), GamePanel.objectAnimMap);
                objectList[2].insert("badGuy" + bgNum++, rr);
                list.add(rr);
                break;
        }
        // Only some types are put in the returned list. Doors, exits, the tractor pair, honey,
        // nests, bricks and clutter are inserted into objectList but not returned.
        return list;
    }

    public enum Entities {

        fwomp, rolobot, superfwomp, superfwompunique, mrturretfloor, mrturretceiling,
        wallzoid, mrsturretfloor, mrsturretceiling, tractordoor1, tractordoor2,
        robominibossexit1, robominibossexit2, tractorbros, laserbud, laserturret,
        honey, honeysl, honeysr, waspnest, breakbrick, breakbrick2, breakbrick3,
        breakbrick4, breakbrick5, cluttersingle, monitorleft, monitorright, hunter,
        wallcrawler, pulsar, stalker, rotator, roboradish
    }

    //t is turret
    //o is obstacle
    //r is regular
    //c is clutter
    //x is exact
    //u is unique
    private static ArrayList<Spawner> spawnerPercents(int floorCount, ArrayList<Spawner> clone) {
        ArrayList<Spawner> toReturn = new ArrayList<>();
        ArrayList<Spawner> unique = new ArrayList<>();
        ArrayList<Spawner> obstacles = new ArrayList<>();
        ArrayList<Spawner> turrets = new ArrayList<>();
        ArrayList<Spawner> regular = new ArrayList<>();
        ArrayList<Spawner> clutter = new ArrayList<>();
        //first go through each possible spawner
        for (Spawner s : clone) {
            char type = s.getSpawnType();
            switch (type) {
                case 'x':
                    //add to "to return"
                    toReturn.add(s);
                    break;
                case 'c':
                    //add to clutter
                    clutter.add(s);
                    break;
                case 'o':
                    //add to obstacle
                    obstacles.add(s);
                    break;
                case 't':
                    //add to turrets
                    turrets.add(s);
                    break;
                case 'u':
                    //add to unique
                    unique.add(s);
                    break;
                case 'r':
                    //add to regular
                    regular.add(s);
                    break;
            }
        }
        //now calculate percentages and then combine into "to return"
        regular = keepPercentage(regular, GameMode.spawnPercReg(floorCount));
        obstacles = keepPercentage(obstacles, GameMode.spawnPercObstacle(floorCount));
        turrets = keepPercentage(turrets, GameMode.spawnPercTurret(floorCount));
        clutter = keepPercentage(clutter, GameMode.spawnPercClutter(floorCount));
        unique = keepPercentage(unique, GameMode.spawnPercUnique(floorCount));

        //now make the to return list
        toReturn.addAll(regular);
        toReturn.addAll(obstacles);
        toReturn.addAll(clutter);
        toReturn.addAll(turrets);
        toReturn.addAll(unique);

        // Clearing only empties the group lists. toReturn already holds its own references to the
        // spawners.
        regular.clear();
        obstacles.clear();
        turrets.clear();
        clutter.clear();
        unique.clear();

        return toReturn;
    }

    /**
     * Every insert uses "badGuy" plus this number and then increments it, so keys stay distinct
     * across maps. Nothing here resets it.
     */
    public static int bgNum = 0;

    public static ObjectNode[] objectList;
    static boolean debugBricks = false;

    public static void populateThis(Map map, ObjectNode[] objectListIn,
            HashMap<Integer, HashMap<Integer, ArrayList>> spawners,
            int mapLocX, int mapLocY, int difficulty, GamePanel gp) {
        objectList = objectListIn;
        System.out.println("Level " + (map.levelNumber + 1));
        // Only slot 2 is created when missing. Slots 1, 3, 4, 5, 6 and 7 are written to by spawn
        // and must already be filled in objectListIn.
        if (objectList[2] == null) {
            objectList[2] = new ObjectNode();
        }
        ArrayList<Spawner> clone = new ArrayList<>();
        // The TreeSet sorts the layer keys, so spawners are appended and spawned in ascending
        // layer order. That order decides which badGuy number each one gets.
        Iterator i = (new TreeSet(spawners.keySet())).iterator();

        while (i.hasNext()) {
            int layer = (Integer) i.next();
            HashMap h = spawners.get(layer);
            Object[] values = h.values().toArray();
            // In this mode only the set stored under key 6 is taken from each layer, and layers
            // without that key add nothing.
            if (DebuggerClass.onlyLayer7) {
                if (h.containsKey(6)) {
                    clone.addAll((ArrayList<Spawner>) h.get(6));
                }
            } else {
                //pick one of the layer's spawner sets at random
                int val = Dice.roll(values.length) - 1;
                ArrayList<Spawner> randomValue = (ArrayList<Spawner>) values[val];
                clone.addAll(randomValue);
            }
        }
        ArrayList<Spawner> toRemove = new ArrayList<>();
        for (Spawner s : toRemove) {
            clone.remove(s);
        }

        if (DebuggerClass.useSpawnPercents) {
            // The level number is what is passed as floorCount.
            clone = spawnerPercents(map.levelNumber, clone);
        }
        // A roboMiniBossFloor of -1 means the map has no mini-boss range.
        if (map.roboMiniBossFloor != -1) {
            // The boss range is given in map cells and scaled here. For example, start 2, end 4
            // and floor 1 give startX 1600, endX 3200, middleX 2400 and floorY 480.
            int startX = map.roboMiniBossStart * 800;
            int endX = map.roboMiniBossEnd * 800;
            int floor = map.roboMiniBossFloor * 480;
            TractorBrosScript.startX = startX;
            TractorBrosScript.endX = endX;
            TractorBrosScript.middleX = startX + ((endX - startX) / 2);
            TractorBrosScript.floorY = floor;
            TractorBrosScript.floorNum = map.roboMiniBossFloor;

            // These four spawners are added after the percentage cut, so they always spawn. With
            // startX 1600 and floorY 480, the first door lands at (1684, 592).
            clone.add(new Spawner(startX + 84, floor + 112, "tractordoor1"));
            clone.add(new Spawner(endX + 228, floor + 112, "tractordoor2"));
            clone.add(new Spawner(startX + 100, floor + 160, "robominibossexit1"));
            clone.add(new Spawner(endX + 212, floor + 160, "robominibossexit2"));

        }
        for (Spawner s : clone) {
            spawn(s, map, gp, false);
        }
    }

    private static void createBreakBrick(Map m, int x, int y) {
        BreakBrick w = new BreakBrick(m, x, y,
                healthMult * GameMode.badGuyHealth("breakbrick"), GamePanel.objectAnimMap,
                objectList[4], bgNum, true);
        objectList[4].insert("badGuy" + bgNum++, w);
    }

    public static void createSingleRobotClutter(Map map, int x, int y) {
        // The last argument is a roll from 1 to 6.
        Clutter c = new Clutter(map, x, y, GameMode.badGuyHealth("cluttersingle"), Dice.roll(6));
        objectList[1].insert("badGuy" + bgNum++, c);
    }

    public static float healthMult = 0.0f;

    /**
     * This shares the same counter and slot 3 as spawn, so keys added here never collide with
     * spawned ones.
     */
    public static void addThis(BadGuy b) {
        objectList[3].insert("badGuy" + bgNum++, b);
    }

    static ArrayList<IntWrapper> spawnLayers = new ArrayList<>();

    private static ArrayList<BadGuy> generateFwompMob(Map map, int x, int y) {
        ArrayList<BadGuy> list = new ArrayList<>();
        ArrayList<IntWrapper> locs = new ArrayList<>();
        IntWrapper leftLoc = new IntWrapper();
        // The mob is called with s.x + 1, so the three slots sit at s.x - 3, s.x + 5 and s.x + 1.
        leftLoc.x = x - 4;
        IntWrapper rightLoc = new IntWrapper();
        rightLoc.x = x + 4;
        IntWrapper centerLoc = new IntWrapper();
        centerLoc.x = x;
        locs.add(leftLoc);
        locs.add(rightLoc);
        locs.add(centerLoc);

        // Between one and three fwomps spawn. Each one takes a free slot out of locs, so no two
        // share an x.
        int amount = Dice.roll(locs.size());
        for (int i = 0; i < amount; i++) {
            int rand = Dice.roll(locs.size()) - 1;
            Fwomp f = new Fwomp(map, locs.get(rand).x, y, 
                    healthMult * GameMode.badGuyHealth("fwomp"), GamePanel.objectAnimMap, false);
            list.add(f);
            objectList[3].insert("badGuy" + bgNum++, f);
            locs.remove(rand);
        }
        return list;
    }

    private static ArrayList<Spawner> keepPercentage(ArrayList<Spawner> orig, float perc) {
        ArrayList<Spawner> toReturn = new ArrayList<>();
        // An empty input is returned as the same list object rather than a new one. Otherwise
        // picks are taken out of orig, so the caller's list is changed.
        if (orig.isEmpty()) {
            return orig;
        }
        //first get the size
        //multiply the size by the percent 
        int count = (int) (orig.size() * perc);
        //now add "count" random values from "orig" to toReturn
        //which is just ending up being count amount of entries, all of which are random.

        for (int i = 0; i < count; i++) {
            // The minus one turns the roll into a zero-based index, so this relies on Dice.roll(n)
            // giving 1 to n. Removing the picked entry means no spawner is chosen twice.
            int r = Dice.roll(orig.size()) - 1;
            toReturn.add(orig.get(r));
            orig.remove(r);
        }
        return toReturn;
    }
}
