/*
 * Maps server error codes such as E010 to E033 and E999 onto user-facing Chinese messages. Any
 * unknown code maps to the network error text, and the no-argument form keeps code E001 with the
 * data error text. The two-argument constructor skips the mapping and takes the message as given.
 * getMessage returns this class's own field instead of the Throwable detail message, which the
 * constructors never pass to super.
 */
package com.lanrarel.qbaby.url.json;

public class BaseException extends Exception {
    public static final String NET_ERROR = "网络不给力，请稍后再试！";
    public static final String DATA_ERROR = "通讯数据错误！";
    /**
     * Default text, kept only when the no-argument constructor is used.
     */
    private String message = "通讯数据错误";
    /**
     * Default code, paired with the default message above.
     */
    private String messageCode = "E001";

    public BaseException() {
    }

    public BaseException(String messageCode) {
        this.messageCode = messageCode;
        // Calls equals on the argument, so a null code throws NullPointerException here.
        // Comparison is exact and case-sensitive, so "e010" falls through to NET_ERROR.
        if(messageCode.equals("E010")){
        	message = "用户未登录";
        }else if(messageCode.equals("E011")){
        	message = "旧密码不正确";
        }else if(messageCode.equals("E012")){
        	message = "用户名已存在";
        }else if(messageCode.equals("E013")){
        	message = "邮箱已被使用";
        }else if(messageCode.equals("E014")){
        	message = "用户不存在";
        }else if(messageCode.equals("E015")){
        	message = "邀请码不正确或已经失效";
        }else if(messageCode.equals("E016")){
        	message = "用户已经激活";
        }else if(messageCode.equals("E017")){
        	message = "验证码不正确";
        }else if(messageCode.equals("E018")){
        	message = "用户名或密码不正确";
        }else if(messageCode.equals("E019")){
        	message = "昵称已被使用";
        }else if(messageCode.equals("E020")){
        	message = "地址不存在";
        }else if(messageCode.equals("E021")){
        	message = "激活码已过期";
        }else if(messageCode.equals("E022")){
        	message = "用户未激活";
        }else if(messageCode.equals("E023")){
        	message = "宝贝不存在或者没有操作权限";
        }else if(messageCode.equals("E024")){
        	message = "记录不存在或者没有操作权限";
        }else if(messageCode.equals("E025")){
        	message = "不能重复点赞";
        }else if(messageCode.equals("E026")){
        	message = "已经绑定过";
        }else if(messageCode.equals("E027")){
        	message = "已经被其他账户绑定";
        }else if(messageCode.equals("E028")){
        	message = "唯一绑定账户，不能解绑定";
        }else if(messageCode.equals("E029")){
        	message = "已经收藏过";
        }else if(messageCode.equals("E030")){
        	message = "宝贝有记录，不能直接删除";
        }else if(messageCode.equals("E031")){
        	message = "用户没有权限删除宝贝";
        }else if(messageCode.equals("E032")){
        	message = "该亲属关系已被绑定过";
        }else if(messageCode.equals("E033")){
        	message = "没有权限";
        }else if(messageCode.equals("E999")){
        	message = "服务器错误";
        }else{
        	// Any code not listed above, including E001 itself, ends up with the network error
        	// text.
        	message = NET_ERROR;
        }
    }

    public BaseException(String messageCode, String message) {
        this.messageCode = messageCode;
        this.message = message;
    }

    /**
     * Overrides Throwable.getMessage, so logging and toasts see the mapped text and setMessage
     * takes effect.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

}
