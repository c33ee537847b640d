/*
 * Exposes contact operations to the web page. select asks for READ_CONTACTS, calls
 * JsExecNativeFunction.getContact with the activity and registers a result listener. When the
 * activity reports code 111, getContacts reads the returned contact URI, queries the phone, email,
 * organization and event data for that contact, and sends back a one-element ContactBean list. add
 * asks for WRITE_CONTACTS and parses the JSON argument into the shared info field. It then writes
 * either to the SIM (keepNumberToSIM) or to the phone's contacts provider (keepNumberToPhone), and
 * on success sends the raw contact id. Both public methods return End() at once; results and error
 * messages reach the page later through AsyncServiceResult with this service's callback id and web
 * view.
 */
package com.eltevo.saaswebview.serviceModel;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.annotation.NonNull;

import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.component.JsExecNativeFunction;
import com.eltevo.saaswebview.dataInfo.ContactAddBean;
import com.eltevo.saaswebview.dataInfo.ContactsBean;
import com.eltevo.saaswebview.dataInfo.service.ContactBean;
import com.eltevo.saaswebview.dataInfo.service.Email;
import com.eltevo.saaswebview.dataInfo.service.Organization;
import com.eltevo.saaswebview.dataInfo.service.PhoneNumber;
import com.blankj.utilcode.util.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsService extends Service {
    /**
     * Request being saved by add. It is replaced with a new ContactsBean on every granted add call
     * and read by both keep methods; keepNumberToPhone also stores the new raw contact id in it.
     */
    private ContactsBean info;
    private static final String TAG = "ContactsService";

    /**
     * 选择一个联系人
     */
    public ServiceResult select(String arg) {
        /**
         * 申请访问联系人的权限
         */
        PermissionX.init((WebActivity) getContext())
                .permissions(Manifest.permission.READ_CONTACTS)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ExplainReasonCallback() {
                    // Runs before the system prompt because explainReasonBeforeRequest was set,
                    // showing a dialog that states why contacts are read.
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "请求读取联系人权限用于保存", "我已明白");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    // Called when the permission can only be granted from system settings; the
                    // dialog offers to forward the user there.
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "必须读取联系人权限才能进行上传", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // On denial only a toast is shown and nothing is sent through the
                        // callback, so the page receives no result for this call.
                        if (!allGranted) {
                            ToastUtils.showShort("没有读取联系人的权限");
                        } else {
                            Log.i(TAG, "onResult: 读取联系人");
                            // The contact is delivered later as an activity result, so a listener
                            // is registered on the same WebActivity right after the request is
                            // started.
                            JsExecNativeFunction.getContact((WebActivity) getContext());
                            ((WebActivity) getContext()).setData(new WebActivity.GetActivityResultListner() {
                                @Override
                                public void getResultCode(int code, Intent intent) {
                                    // Only result code 111 is handled; any other code is ignored
                                    // and no result is sent to the page.
                                    if (code == 111) {
                                        getContacts(intent);
                                    }
                                }
                            });
                        }
                    }
                });
        // Returned before the permission dialog or contact selection completes; the actual data is
        // sent asynchronously from getContacts.
        return End();
    }

    /**
     * Reads one contact from the URI in the result intent and sends it to the page. A null intent
     * or null data URI returns silently, so the page gets no callback.
     */
    private void getContacts(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getData() == null) {
            return;
        }
        Uri contactUri = intent.getData();
        Cursor cursor = getContext().getContentResolver().query(contactUri, null, null, null, null);
        Log.i(TAG, "getContacts: 数量 " + cursor.getCount());
        // Only the first row of the returned cursor is used; an empty cursor sends nothing.
        if (cursor.moveToFirst()) {
            // 直接从联系人列表取出来
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Log.i(TAG, "getContacts: id " + id);
            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String nickName = "";
            // The Nickname column may not exist on this contact cursor. getColumnIndex then
            // returns -1 and nickName stays as the empty string.
            int isIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME);
            if (isIndex != -1) {
                nickName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
            }
            Log.i(TAG, "getContacts: hasPhone=== " + hasPhone);
            ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();
            // HAS_PHONE_NUMBER holds "1" when the contact has at least one number; otherwise the
            // phone query is skipped and phoneNumbers stays empty.
            if (hasPhone.equals("1")) {
                // All phone rows for this contact id are read. Each becomes a PhoneNumber with
                // preferred false and the fixed type "number", so the original phone type is not
                // passed on.
                Cursor phones = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                while (phones.moveToNext()) {
                    String contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String phoneNumType = "number";
                    phoneNumbers.add(new PhoneNumber(false, phoneNumType, contactNumber));
                }
                phones.close();
            }

            //取出联系人邮件
            ArrayList<Email> emailList = new ArrayList<>();
            String emailType = "email";
            String emailAddress;
            // Emails are queried for every contact regardless of hasPhone; each row's DATA1
            // becomes an Email with preferred false and type "email".
            Cursor emails = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id,
                    null,
                    null);
            while (emails.moveToNext()) {
                emailAddress = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
                emailList.add(new Email(false, emailType, emailAddress));
                Log.e("emailAddress", emailAddress);
            }
            emails.close();

            //通过Data表获取组织信息
            String companyName = "";
            String title = "";
            String department = "";
            Organization organization;
            // The Data table mixes every kind of detail, so rows are filtered by both contact id
            // and the organization MIME type, passed as selection arguments.
            String orgInfo = ContactsContract.CommonDataKinds.Organization.CONTACT_ID + " = ? AND "
                    + ContactsContract.Data.MIMETYPE + " = ?";
            String[] orgInfoParams = new String[] { id,
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
            Cursor orgCur = getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, orgInfo, orgInfoParams, null);
            // Only the first organization row is read. The department is taken only when the
            // column exists and is not null, so the field defaults to the empty string.
            if (orgCur.moveToFirst()) {
                companyName = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));//公司
                title = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));//职位
                isIndex = orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT);//部门
                if (isIndex != -1 && !orgCur.isNull(isIndex)) {
                    department = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT));//部门
                }
            }

            // An Organization is always added, even when the contact has no organization row; in
            // that case all its text fields are empty strings.
            organization = new Organization(department, companyName, false, title, "company");
            ArrayList<Organization> organizationList = new ArrayList<>();
            organizationList.add(organization);

            orgCur.close();

            String contactBirthday = "";

            String[] columns = new String[]{
                    ContactsContract.CommonDataKinds.Event.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Event.START_DATE,
                    ContactsContract.CommonDataKinds.Event.TYPE
            };
            // Selects birthday and anniversary events for all contacts, not just this one; the
            // match against id happens in the loop below.
            String where = ContactsContract.CommonDataKinds.Event.MIMETYPE + "='"
                    + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                    + "' AND (" + ContactsContract.CommonDataKinds.Event.TYPE + "='"
                    + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + "'" + " or "
                    + ContactsContract.CommonDataKinds.Event.TYPE + "='"
                    + ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY
                    + "')";
            Cursor eventCursor = getContext().getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI, columns, where, null, null);
            if (eventCursor != null) {
                // Every matching row overwrites contactBirthday. If a contact has both a birthday
                // and an anniversary, the one that comes later in cursor order is kept, so an
                // anniversary can end up in the birthday field.
                while (eventCursor.moveToNext()){
                    String tempId =eventCursor.getString(eventCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.CONTACT_ID));
                    Log.i(TAG, "getContacts: tempId "+tempId );
                    String birthday = eventCursor.getString(eventCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
                    if (birthday != null) {
                        if (id.equals(tempId)) {
                            contactBirthday = eventCursor.getString(eventCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
                            Log.i(TAG, "getContacts: birthday " +contactBirthday);
                        }
                    }
                }
            }
            eventCursor.close();


            ContactBean contacts = new ContactBean(contactBirthday, name, id, name, nickName, organizationList, emailList, phoneNumbers);
            List<ContactBean> list = new ArrayList<>();
            list.add(contacts);
            Log.i(TAG, "getContacts: "+contacts.toString());
            // The main cursor is closed only after all the sub-queries, because id was read from
            // it at the start.
            cursor.close();

            // The contact is wrapped in a one-element list and sent with this service's callback
            // id, as the page's result for select.
            AsyncServiceResult result = new AsyncServiceResult();
            result.setContext(getContext());
            result.setCallbackID(getCallbackId());
            result.setWebView(getWebView());
            result.setData(list);
            result.execute();
        }
    }

    /**
     * 添加联系人
     * type为phone时存入手机联系人 为sim时存入SIM卡
     */
    public ServiceResult add(final String arg) {
        Log.i(TAG, "add: "+arg);
        PermissionX.init((WebActivity) getContext())
                .permissions(Manifest.permission.WRITE_CONTACTS)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // Without permission only a toast is shown and the page gets no callback
                        // for this call.
                        if (!allGranted)
                            ToastUtils.showShort("没有写联系人的权限");
                        else {
                            info = new ContactsBean();
                            Log.i("contactsService", "add: "+arg);
                            try {
                                JSONObject tmpJson = new JSONObject(arg);
                                if (!tmpJson.isNull("type")) {
                                    String type = tmpJson.getString("type");
                                    switch (type) {
                                        case "sim":
                                            info.setKeepPhone(false);
                                            break;
                                        case "phone":
                                            info.setKeepPhone(true);
                                            break;
                                    }
                                }

                                if (!tmpJson.isNull("contact")) {
                                    String contact = tmpJson.getString("contact");
                                    Log.i("jerryTest", "add: "+contact);
                                    // The contact field is read as a string and parsed again as
                                    // its own JSON object.
                                    JSONObject contactJson = new JSONObject(contact);
                                    if(!contactJson.isNull("id")){
                                        contactJson.getString("id");
                                    }
                                    if (!contactJson.isNull("displayName")) {
                                        info.setDisplayName(contactJson.getString("displayName"));
                                    }
                                    if (!contactJson.isNull("name")) {
                                        info.setName(contactJson.getString("name"));
                                    }
                                    if (!contactJson.isNull("nickname")) {
                                        info.setNickname(contactJson.getString("nickname"));
                                    }
                                    if (!contactJson.isNull("phoneNumbers")) {
                                        JSONArray phoneNumbers = contactJson.getJSONArray("phoneNumbers");
                                        Log.i("jerryTest", "add: phoneNumbers  "+phoneNumbers);
                                        // ContactsBean holds a single phone type, value and
                                        // preferred flag, so each entry overwrites the previous
                                        // one. For [{"value":"1"},{"value":"2"}] only "2" is
                                        // saved; a field missing from a later entry keeps the
                                        // earlier entry's value.
                                        for (int i = 0; i < phoneNumbers.length(); i++) {
                                            // A malformed entry is printed and skipped, and the
                                            // loop moves on to the next number.
                                            try {
                                                JSONObject phone = phoneNumbers.getJSONObject(i);
                                                if (!phone.isNull("type")) {
                                                    info.setPhoneNumType(phone.getString("type"));
                                                }
                                                if (!phone.isNull("value")) {
                                                    info.setPhoneNumValue(phone.getString("value"));
                                                }
                                                if (!phone.isNull("preferred")) {
                                                    info.setPhoneNumPreferred(phone.getBoolean("preferred"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (!contactJson.isNull("emails")) {
                                        JSONArray emails = contactJson.getJSONArray("emails");
                                        Log.i("jerryTest", "add: emails  "+emails);
                                        // Emails follow the same last-entry-wins rule as phone
                                        // numbers: only one email type, value and preferred flag
                                        // are kept.
                                        for (int i = 0; i < emails.length(); i++) {
                                            try {
                                                JSONObject email = emails.getJSONObject(i);
                                                if (!email.isNull("type")) {
                                                    info.setEmailType(email.getString("type"));
                                                }
                                                if (!email.isNull("value")) {
                                                    info.setEmailValue(email.getString("value"));
                                                }
                                                if (!email.isNull("preferred")) {
                                                    info.setEmailPreferred(email.getBoolean("preferred"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (!contactJson.isNull("birthday")) {
                                        info.setBirthday(contactJson.getString("birthday"));
                                    }

                                    if (!contactJson.isNull("organizations")) {
                                        JSONArray organizations = contactJson.getJSONArray("organizations");
                                        // Organization entries have no inner try, so a malformed
                                        // entry throws to the outer catch. That aborts the whole
                                        // add without saving anything or sending a result; as with
                                        // phones, the last entry's fields win.
                                        for (int i = 0; i < organizations.length(); i++) {
                                            JSONObject organization = organizations.getJSONObject(i);
                                            if (!organization.isNull("type")) {
                                                info.setContactOrganizationType(organization.getString("type"));
                                            }
                                            if (!organization.isNull("name")) {
                                                info.setContactOrganizationName(organization.getString("name"));
                                            }
                                            if(!organization.isNull("department")){
                                                info.setContactOrganizationdepartment(organization.getString("department"));
                                            }
                                            if (!organization.isNull("title")) {
                                                info.setContactOrganizationtitle(organization.getString("title"));
                                            }
                                            if (!organization.isNull("preferred")) {
                                                info.setContactOrganizationpreferred(organization.getBoolean("preferred"));
                                            }
                                        }
                                    }
                                }

                                //保存成功后发送结果到前端js端，失败时已发送错误
                                boolean saved;
                                // The SIM path stores only the name and phone number. The phone
                                // path also writes the nickname, email, organization and birthday.
                                if (info.isKeepPhone()) {
                                    saved = keepNumberToPhone();
                                }else {
                                    saved = keepNumberToSIM();
                                }
                                // The keep methods send their own error message for the failures
                                // they detect, so on false nothing more is sent here.
                                if (!saved) {
                                    return;
                                }
                                AsyncServiceResult result = new AsyncServiceResult();
                                result.setCallbackID(getCallbackId());
                                result.setWebView(getWebView());
                                result.setContext(getContext());
                                // The raw contact id is set only by keepNumberToPhone; on the SIM
                                // path this sends whatever value info holds for it.
                                result.setData(new ContactAddBean(info.getRawContactId()));
                                result.execute();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        return End();
    }
    /**
     * 将手机号存入SIM卡
     */
    private boolean keepNumberToSIM() {
        // Inserts into the SIM ADN provider, with the name as tag and the single kept phone number
        // as number. A null result URI means the insert failed: the error message is sent and
        // false is returned.
        Uri uri = Uri.parse("content://icc/adn");//访问sims联系人类型
        //要插入到联系人数据库的数据
        ContentValues values = new ContentValues();
        values.put("tag", info.getName());
        values.put("number", info.getPhoneNumValue());
        Uri contentUri = getContext().getContentResolver().insert(uri, values);
        Log.d("jerryTest", ">>>>>>new sim contact uri, " + contentUri);
        if (contentUri == null) {
            AsyncException("插入失败");
            return false;
        }
        return true;
    }

    /**
     * 将手机号存储为联系人
     */
    private boolean keepNumberToPhone() {
        // Nothing is written unless the context is a BaseActivity; otherwise the method falls
        // through to return false without sending a message.
        if (getContext() instanceof BaseActivity) {
            //首先向RawContacts.CONTENT_URI执行一个空值插入 目的是获取系统返回的rawContactID
            ContentValues values = new ContentValues();
            Uri rawContactUri;
            // The empty insert creates the raw contact and returns its URI. The id parsed from
            // that URI links every Data row inserted below through RAW_CONTACT_ID.
            rawContactUri = getContext().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            info.setRawContactId(ContentUris.parseId(rawContactUri));
            long rawContactId = ContentUris.parseId(rawContactUri);
            values.clear();
            // 清除values的值开始向数据库中插入(电话)
            if (info.getPhoneNumValue()!= null){
                values.clear();
                values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, info.getPhoneNumValue());
                //还没判断phoneNumType类型
                if(info.getPhoneNumValue() != null) {
                    int type;
                    // A null type is treated as "mobile". "home" maps to TYPE_HOME and "company"
                    // to TYPE_WORK; any other string, e.g. "work", reaches default, which shares
                    // the mobile branch and gives TYPE_MOBILE.
                    switch (info.getPhoneNumType() != null ? info.getPhoneNumType() : "mobile"){
                        case "home":
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
                            break;

                        case "company":
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
                            break;

                        default:
                        case "mobile":
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                            break;

                    }
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
                    getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }else {
                    AsyncException("找不到电话");
                }
            }

            if (info.getNickname() != null) {
                values.clear();
                values.put(ContactsContract.CommonDataKinds.Nickname.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Nickname.NAME, info.getNickname());
                values.put(ContactsContract.CommonDataKinds.Nickname.TYPE, 20);
                getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }


            // 插入(邮箱)
            if (info.getEmailValue() != null) {
                values.clear();
                values.put(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Email.DATA, info.getEmailValue());
                //写冗余了 为了方便以后拓展
                int type;
                // Email types use the same mapping as phone types: "home" gives TYPE_HOME,
                // "company" gives TYPE_WORK, and null or anything else gives TYPE_MOBILE.
                if (info.getEmailType() != null) {
                    switch (info.getEmailType()) {
                        case "home":
                            type = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
                            break;
                        case "company":
                            type = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
                            break;
                        default:
                        case "mobile":
                            type = ContactsContract.CommonDataKinds.Email.TYPE_MOBILE;
                            break;
                    }
                }else {
                    type = ContactsContract.CommonDataKinds.Email.TYPE_MOBILE;
                }
                values.put(ContactsContract.CommonDataKinds.Email.TYPE, type);
                getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //插入 (组织)
            if (info.getContactOrganizationType() != null) {

                values.clear();
                values.put(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                // Only the exact string "company" gives TYPE_WORK; every other type is stored as
                // TYPE_OTHER.
                if (info.getContactOrganizationType().equals("company")) {
                    values.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
                } else {
                    values.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_OTHER);
                }
                //公司
                if (info.getContactOrganizationName() != null) {
                    values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, info.getContactOrganizationName());
                }
                //部门
                if (info.getContactOrganizationdepartment() != null) {
                    values.put(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, info.getContactOrganizationdepartment());
                }
                //职位
                if (info.getContactOrganizationtitle() != null) {
                    values.put(ContactsContract.CommonDataKinds.Organization.TITLE, info.getContactOrganizationtitle());
                }
                getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //插入(生日)
            if (info.getBirthday() != null) {
                values.clear();
                values.put(ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
                // The birthday string is stored unchanged as the event START_DATE with
                // TYPE_BIRTHDAY.
                values.put(ContactsContract.CommonDataKinds.Event.START_DATE, info.getBirthday());
                getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //插入(姓名)
            if (info.getName() != null) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, info.getName());
                Uri uri = getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                if (uri != null) {
                    return true;
                }else{
                    AsyncException("插入失败");
                    return false;
                }
            }else {
                AsyncException("没有姓名");
            }
        }
        return false;
    }

    /**
     * Sends the message string as the callback's data, through the same path as successful
     * results.
     */
    private void AsyncException(String s) {
        AsyncServiceResult result = new AsyncServiceResult();
        result.setCallbackID(getCallbackId());
        result.setWebView(getWebView());
        result.setContext(getContext());
        result.setData(s);
        result.execute();
    }
}
