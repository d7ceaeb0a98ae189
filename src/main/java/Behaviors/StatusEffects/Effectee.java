/*
 * Contract for targets of status effects: effects call freeze, thaw, burn, stun, unStun and
 * takeHit on it and read its position, while it adds, updates and clears effects kept in an
 * integer-keyed map.
 */
package Behaviors.StatusEffects;

import Collectables.Collectable;

import Objects.Player;

import java.util.ArrayList;
import java.util.HashMap;

public interface Effectee{
    public void freeze();
    public void addStatusEffects(HashMap<Integer, StatusEffect> initTypes);
    public void updateStatusEffects();
    public void clearStatusEffects();
    public void thaw();
    public void burn(float damage);
    public void takeHit(Player player, float damage, ArrayList<Collectable> list, boolean knockback, boolean critical, boolean fiery);
    public boolean stun();
    public void unStun();
    public double getCenterX();
    public double getCenterY();
    public double getX();
    public double getY();
}
