<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['departament.titol']}" /></h2>
<dl>
	<dt><j:outputText text="#{msgs['departament.nom']}" /></dt>
	<dd><j:outputText id="nom" text="#{departament.nom}" /></dd>
</dl>
