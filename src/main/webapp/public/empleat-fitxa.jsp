<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><j:outputText text="#{msgs['empleat.fitxa']}" onlyText="true" /></title>
</head>
<body>
<h1><j:outputText text="#{msgs['empleat.fitxa']}" /></h1>
<dl>
	<dt><j:outputText text="#{msgs['empleat.codi']}" /></dt>
	<dd><j:outputText id="codi" text="#{empleat.codiUsuari}" /></dd>
	<dt><j:outputText text="#{msgs['empleat.nom']}" /></dt>
	<dd><j:outputText id="nom" text="#{empleat.nom}" /> <j:outputText text="#{empleat.cognom1}" /> <j:outputText text="#{empleat.cognom2}" /></dd>
	<dt><j:outputText text="#{msgs['empleat.departament']}" /></dt>
	<dd><j:outputText id="departament" text="#{empleat.departament.nom}" /></dd>
	<dt><j:outputText text="#{msgs['empleat.perfil']}" /></dt>
	<dd><j:outputText id="perfil" text="#{empleat.perfil.nom}" /></dd>
</dl>
</body>
</html>
