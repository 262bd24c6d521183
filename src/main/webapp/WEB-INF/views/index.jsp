<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['index.titol']}" /></h2>
<p><j:outputText text="#{msgs['index.text']}" /></p>
