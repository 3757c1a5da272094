package com.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the lists and cards show it. gender is 0 for male and 1 for female; the int flags read
 * 1 for on.
 */
public class UserBase implements Serializable {
    /**
     * Every field type must be Serializable, or serializing a user throws
     * NotSerializableException.
     */
    private String       id;
    private String       nickName;
    private int          gender;
    private int          age;
    private Image        image;
    /**
     * A boolean, unlike the int flags below. The setter lets a screen mark a member as greeted.
     */
    private boolean      sayHello;                 // 是否已打招呼
    private List<String> labelList;
    /**
     * isHot and isVideoUser are ints, so test them with == 1.
     */
    private int          isHot;
    private int          isVideoUser;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public Image getImage() {
        return image;
    }

    public boolean isSayHello() {
        return sayHello;
    }

    public void setSayHello(boolean sayHello) {
        this.sayHello = sayHello;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsVideoUser() {
        return isVideoUser;
    }
}
