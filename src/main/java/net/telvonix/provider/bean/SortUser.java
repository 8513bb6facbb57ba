/*
 * Models a contact entry that can travel between Android components as a Parcelable and through
 * Java serialization as a Serializable. Most String getters turn null into "", while the emp*,
 * cstId, orgId, posId and userCode getters return the raw value. The Parcel constructor and
 * writeToParcel must handle fields in the same order and with the same types, since a Parcel has
 * no field names. Identity in sets and maps comes from userId compared without regard to case,
 * with hashCode built to agree. getFirstHanzi and getFirstHanziPingyin derive a leading character
 * of userName and its spelling from FirstLetterUtil.
 */
package net.telvonix.provider.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import net.telvonix.provider.tools.FirstLetterUtil;

public class SortUser implements Parcelable, Serializable {
    private String sortLetters;  //显示数据拼音的首字母
    private String pinYin;     //联系人拼音
    private String cstNo;// 组织机构联系人岗位关系ID
    private String cstName;// 组织机构联系人岗位关系名称
    private String orgNo;// 组织机构ID
    private String orgName;// 组织机构名称
    private String phone;// 手机号码
    private String sex;
    private String posNo;// 岗位ID
    private String posName;// 岗位名称
    private String userId;// 联系人ID
    private String userName;// 联系人名称
    private String validState;// 有效状态
    private String email;
    private String address;
    private String birthday;
    private String empId;         //该联系人在组织机构里的id
    private String empNo;         //编号
    private String empName;       //该联系人的name
    private String cstId;         //该联系人所在组织关系里的部门id
    private String orgId;         //该联系人所在组织关系里的组织id
    private String posId;         //该联系人所在组织关系里的工作岗位id
    /**
     * The field initializers set 0, but an instance rebuilt from a Parcel takes whatever values
     * were written.
     */
    private int selectednum = 0;       //被选择的次数
    private int callnum = 0;           //被拨打电话的次数
    private boolean isChecked;     //该联系人是否被勾选
    private String photo;          //查看大图photo
    private String userCode;      // 登录code

    public SortUser() {

    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them. Inserting, removing or
     * reordering a read without the matching write shifts every later value into the wrong field.
     */
    protected SortUser(Parcel in) {
        sortLetters = in.readString();
        pinYin = in.readString();
        cstNo = in.readString();
        cstName = in.readString();
        orgNo = in.readString();
        orgName = in.readString();
        phone = in.readString();
        posNo = in.readString();
        posName = in.readString();
        userId = in.readString();
        userName = in.readString();
        validState = in.readString();
        email = in.readString();
        address = in.readString();
        birthday = in.readString();
        selectednum = in.readInt();
        callnum = in.readInt();
        // The boolean travels as one byte, so any nonzero byte reads back as true.
        isChecked = in.readByte() != 0;
        photo = in.readString();
        posId = in.readString();
        cstId = in.readString();
        orgId = in.readString();
        empNo = in.readString();
        empId = in.readString();
        empName = in.readString();
        userCode = in.readString();
    }

    /**
     * Parcelable unmarshalling looks up this static CREATOR to rebuild instances. newArray only
     * allocates an array whose slots are null.
     */
    public static final Creator<SortUser> CREATOR = new Creator<SortUser>() {
        @Override
        public SortUser createFromParcel(Parcel in) {
            return new SortUser(in);
        }

        @Override
        public SortUser[] newArray(int size) {
            return new SortUser[size];
        }
    };

    /**
     * Returning "" for null lets callers compare and concatenate without null checks; equals and
     * hashCode rely on this through getUserId.
     */
    public String getSortLetters() {
        return sortLetters == null ? "" : sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPinYin() {
        return pinYin == null ? "" : pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getCstNo() {
        return cstNo == null ? "" : cstNo;
    }

    public void setCstNo(String cstNo) {
        this.cstNo = cstNo;
    }

    public String getCstName() {
        return cstName == null ? "" : cstName;
    }

    public void setCstName(String cstName) {
        this.cstName = cstName;
    }

    public String getOrgNo() {
        return orgNo == null ? "" : orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getOrgName() {
        return orgName == null ? "" : orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosNo() {
        return posNo == null ? "" : posNo;
    }

    public void setPosNo(String posNo) {
        this.posNo = posNo;
    }

    public String getPosName() {
        return posName == null ? "" : posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getValidState() {
        return validState == null ? "" : validState;
    }

    public void setValidState(String validState) {
        this.validState = validState;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhoto() {
        return photo == null ? "" : photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSelectednum() {
        return selectednum;
    }

    public void setSelectednum(int selectednum) {
        this.selectednum = selectednum;
    }

    public int getCallnum() {
        return callnum;
    }

    public void setCallnum(int callnum) {
        this.callnum = callnum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * These getters return the stored value unchanged, so they can return null, unlike the getters
     * above.
     */
    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getCstId() {
        return cstId;
    }

    public void setCstId(String cstId) {
        this.cstId = cstId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Two users are equal when their userIds match ignoring case, so "ab12" equals "AB12". Because
     * getUserId maps null to "", two users with no id are equal to each other and to one whose id
     * is "". getClass() comparison means a subclass instance never equals a SortUser.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SortUser sortUser = (SortUser) o;
        return getUserId().equalsIgnoreCase(sortUser.getUserId());
    }

    /**
     * Hashes the same getUserId() value that equals uses, so equal users always share a hash. An
     * empty or null id yields 0, and the int arithmetic wraps on overflow for long ids.
     */
    @Override
    public int hashCode() {
        String id = getUserId();
        int h = 0;
        for (int i = 0; i < id.length(); i++) {
            // Folding each char through toUpperCase then toLowerCase matches the character test
            // equalsIgnoreCase applies. For "Ab" and "aB" both give h = 31*97 + 98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return h;
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; keep both lists aligned when
     * adding a field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sortLetters);
        dest.writeString(pinYin);
        dest.writeString(cstNo);
        dest.writeString(cstName);
        dest.writeString(orgNo);
        dest.writeString(orgName);
        dest.writeString(phone);
        dest.writeString(posNo);
        dest.writeString(posName);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(validState);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(birthday);
        dest.writeInt(selectednum);
        dest.writeInt(callnum);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(photo);
        dest.writeString(posId);
        dest.writeString(cstId);
        dest.writeString(orgId);
        dest.writeString(empNo);
        dest.writeString(empId);
        dest.writeString(empName);
        dest.writeString(userCode);
    }

    /**
     * A pinYin of exactly "0" returns "0" directly, skipping userName. Otherwise it returns the
     * first char of userName ("Abc" gives "A"), or "" when userName is null or empty.
     */
    public String getFirstHanzi() {
        if ("0".equals(getPinYin()))
            return "0";
        if (userName != null && userName.length() > 0) {
            String firstHanzi = userName.substring(0, 1);
            return firstHanzi;
        }
        return "";
    }

    /**
     * Returns "0" for the same "0" pinYin case. Otherwise it passes the single leading char from
     * getFirstHanzi, or "" when there is no name, to FirstLetterUtil.getFullSpell and returns its
     * result unchanged.
     */
    public String getFirstHanziPingyin() {
        if ("0".equals(getPinYin()))
            return "0";
        String firstHanzi = getFirstHanzi();
        String fullSpell = FirstLetterUtil.getFullSpell(firstHanzi);
        return fullSpell;
    }
}
