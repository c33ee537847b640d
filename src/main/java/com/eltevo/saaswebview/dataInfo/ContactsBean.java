/*
 * Holds a single contact as flat fields: names, birthday, nickname, and exactly one phone, one
 * email and one organization entry, each with its own type and preferred flag. To hold a second
 * phone or email, a caller needs a second bean, since nothing here is a list. The booleans default
 * to false and the Strings to null until their setters are called. Only rawContactId is a boxed
 * Long, so it can mean "no id yet" with null, unlike ContactAddBean's primitive id.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 联系人信息
 */
public class ContactsBean {

    /**
     * 是否保存手机通讯录中
     */
    private boolean isKeepPhone;
    /**
     * 姓名
     */
    private String name;
    /**
     * 展示名称
     */
    private String displayName;
    /**
     * 联系人id
     */
    private Long rawContactId;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 昵称
     */
    private String nickname;
    /**
     * 电话号码
     */
    private String phoneNumValue;
    /**
     * 电话类型
     */
    private String phoneNumType;
    /**
     * 主要电话号码
     */
    private boolean phoneNumPreferred;
    /**
     * 邮箱
     */
    private String emailValue;
    /**
     * 邮箱类型
     */
    private String emailType;
    /**
     * 首要邮箱
     */
    private boolean emailPreferred;
    /**
     * 单位名称类型
     */
    private String contactOrganizationType;
    /**
     * 单位名称
     */
    private String contactOrganizationName;
    /**
     * 单位部门
     */
    private String contactOrganizationdepartment;
    /**
     * 单位职务
     */
    private String contactOrganizationtitle;
    /**
     * 首要单位
     */
    private boolean contactOrganizationpreferred;

    /**
     * Returns null until setRawContactId is called; unboxing that into a long would throw a
     * NullPointerException.
     */
    public Long getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(Long rawContactId) {
        this.rawContactId = rawContactId;
    }


    /**
     * The getter and setter drop the "is" prefix, so bean-style tools see a property named
     * keepPhone, while the field itself is named isKeepPhone.
     */
    public boolean isKeepPhone() {
        return isKeepPhone;
    }

    public void setKeepPhone(boolean keepPhone) {
        isKeepPhone = keepPhone;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhoneNumType() {
        return phoneNumType;
    }

    public void setPhoneNumType(String phoneNumType) {
        this.phoneNumType = phoneNumType;
    }
    /**
     * Value and type are set separately, so a number can exist without a type and the reverse, and
     * neither setter checks the other.
     */
    public String getPhoneNumValue() {
        return phoneNumValue;
    }

    public void setPhoneNumValue(String phoneNumValue) {
        this.phoneNumValue = phoneNumValue;
    }

    /**
     * False until set, so an unset bean reads as "not the preferred number" rather than as
     * unknown.
     */
    public boolean isPhoneNumPreferred() {
        return phoneNumPreferred;
    }

    public void setPhoneNumPreferred(boolean phoneNumPreferred) {
        this.phoneNumPreferred = phoneNumPreferred;
    }

    public String getEmailType() {
        return emailType;
    }

    public void setEmailType(String emailType) {
        this.emailType = emailType;
    }

    public String getEmailValue() {
        return emailValue;
    }

    public void setEmailValue(String emailValue) {
        this.emailValue = emailValue;
    }

    /**
     * Like the phone flag, this defaults to false and is independent of whether emailValue is set.
     */
    public boolean isEmailPreferred() {
        return emailPreferred;
    }

    public void setEmailPreferred(boolean emailPreferred) {
        this.emailPreferred = emailPreferred;
    }

    public String getContactOrganizationType() {
        return contactOrganizationType;
    }

    public void setContactOrganizationType(String contactOrganizationType) {
        this.contactOrganizationType = contactOrganizationType;
    }


    public String getContactOrganizationName() {
        return contactOrganizationName;
    }

    public void setContactOrganizationName(String contactOrganizationName) {
        this.contactOrganizationName = contactOrganizationName;
    }

    /**
     * The department and title accessors keep the lowercase "department" and "title" spelling of
     * their fields, so callers must use these exact method names.
     */
    public String getContactOrganizationdepartment() {
        return contactOrganizationdepartment;
    }

    public void setContactOrganizationdepartment(String contactOrganizationdepartment) {
        this.contactOrganizationdepartment = contactOrganizationdepartment;
    }

    public String getContactOrganizationtitle() {
        return contactOrganizationtitle;
    }

    public void setContactOrganizationtitle(String contactOrganizationtitle) {
        this.contactOrganizationtitle = contactOrganizationtitle;
    }

    /**
     * Defaults to false; no field here ties it to the organization name or type being present.
     */
    public boolean isContactOrganizationpreferred() {
        return contactOrganizationpreferred;
    }

    public void setContactOrganizationpreferred(boolean contactOrganizationpreferred) {
        this.contactOrganizationpreferred = contactOrganizationpreferred;
    }
}
