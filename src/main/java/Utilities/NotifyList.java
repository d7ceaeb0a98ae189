/*
 * Keeps a first-in, first-out list of text notes, with a way to push a note to the front instead.
 */
package Utilities;

import Objects.GameObject;

import java.util.ArrayList;

public class NotifyList implements Cloneable{
    ArrayList<String> list = new ArrayList<String>(15);
  private GameObject o;
    
    public NotifyList(GameObject parent) {
  o = parent;
    }

    public NotifyList() {
    }
    
    public void addNotification(String note) {
        list.add(note);
    }
    
    /**
     * Shifts every note one place right, starting by appending a copy of the last, then writes
     * note at index 0: [a,b] becomes [a,b,b], then [a,a,b], then [note,a,b].
     */
    public void addPriorityNotification(String note) {
        if(list.isEmpty()) {
            list.add(note);
            return;
        }
        for (int i = list.size(); i >= 0; i--) {
            if(i == list.size()) {
                list.add(list.get(i - 1));
            }else if(i > 0) {
                list.set(i, list.get(i - 1));
            }else {
                list.set(0, note);
            }
        }
    }
    
    /**
     * Removes and returns the first note by shifting the rest left and dropping the last slot. An
     * empty list returns "", the same value a stored empty note would return.
     */
    public String getNotification() {
        if (hasNotification()) {
            String temp = list.get(0);
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    list.set(i, list.get(i + 1));
                } else {
                    list.remove(i);
                }
            }
            return temp;
        }
        return "";
    }
    
    public void displayList() {
        for (String s : list) {
            System.out.println(s);
        }
    }
    
    public boolean hasNotification() {
        return !list.isEmpty();
    }

  @Override
  public NotifyList clone() {
  NotifyList n = new NotifyList();
  n.list = (ArrayList<String>) list.clone();
  n.o = o;
  return n;
  }

 public void clear() {
  list.clear();
 }
}
